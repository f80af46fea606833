/*
 * Where the splash screen sends the user after checking authorization.
 */
package app.splash

sealed class SplashDestination {
    object UnauthorizedDestination : SplashDestination()
    object AuthorizedDestination : SplashDestination()
    object NewUserDestination : SplashDestination()
}
