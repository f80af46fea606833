/*
 * Empty action object; invoking it has no effect at all.
 */
package app.client.edit

object NoOpVoidAction: ()->Unit {
    override fun invoke() { }
}
