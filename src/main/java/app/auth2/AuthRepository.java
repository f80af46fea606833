/*
 * Declares authorization: a synchronous status check and an asynchronous username-password login.
 */
package app.auth2;

import io.reactivex.Single;

public interface AuthRepository {
    boolean isAuthorized();

    Single<Boolean> login(String username, String password);
}
