package saldo.utils.entities

import android.os.Parcel
import android.os.Parcelable
import kotlin.math.roundToLong

/**
 * An amount of money held as whole cents. Arithmetic rounds to the nearest cent; [dollars] is the
 * amount in currency units.
 */
data class Money(val cents: Long = 0L) : Parcelable, Comparable<Money> {

    constructor(cents: Int) : this(cents.toLong())

    val dollars: Double get() = cents / 100.0

    operator fun plus(other: Money): Money = Money(cents + other.cents)

    operator fun minus(other: Money): Money = Money(cents - other.cents)

    operator fun times(factor: Double): Money = Money((cents * factor).roundToLong())

    operator fun div(divisor: Int): Money = Money((cents.toDouble() / divisor).roundToLong())

    override fun compareTo(other: Money): Int = cents.compareTo(other.cents)

    operator fun compareTo(cents: Long): Int = this.cents.compareTo(cents)

    /** The share of [whole] that this amount is, in percent; 0 when [whole] is zero. */
    fun percentageFrom(whole: Money): Double = if (whole.cents == 0L) 0.0 else cents * 100.0 / whole.cents

    /** The tax part of an amount that already includes [rate] percent of tax. */
    fun takeIncludedPercentage(rate: Double): Money = Money((cents - cents / (1 + rate / 100)).roundToLong())

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeLong(cents)

    class Creator : Parcelable.Creator<Money> {
        override fun createFromParcel(parcel: Parcel): Money = Money(parcel.readLong())

        override fun newArray(size: Int): Array<Money?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val ZERO = Money(0L)

        @JvmField
        val CREATOR = Creator()
    }
}
