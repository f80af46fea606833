/*
 * Encodes Money as one primitive long holding its cents, so the serialized form is a bare number
 * rather than an object.
 */
package saldo.utils.entities.serializers

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import saldo.utils.entities.Money

object MoneySerializer : KSerializer<Money> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("saldo.utils.entities.Money", PrimitiveKind.LONG)

    override fun serialize(encoder: Encoder, value: Money) {
        encoder.encodeLong(value.cents)
    }

    override fun deserialize(decoder: Decoder): Money {
        // Round trip: a value written from 1250 cents reads back as Money(1250).
        return Money(decoder.decodeLong())
    }
}
