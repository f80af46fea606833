/*
 * Set serializer over element type E, with HashSet as its third type argument.
 */
package serialization

@PublishedApi
internal class SetSerializer<E : Any?> internal constructor(eSerializer: yc.a_2<E>) :
    bd.e0_2<E, Set<E>, HashSet<E>>(eSerializer) {
    override val descriptor: zc.e_2 = bd.u_2(eSerializer.descriptor)
}
