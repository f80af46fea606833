package app.di2;

import android.content.Context;

import app.context.ContextHolder;
import app.format.UtcDateFormatter;
import app.image.UriBitmapEncoder;
import app.images.LogoUriProvider;
import app.images.PhotoUriProvider;
import app.images.SignatureUriProvider;
import app.invoice.document.AddressFormatter;
import app.invoice.document.AmountFormatter;
import app.invoice.document.InvoiceTemplateFiller;
import app.invoice.document.PercentFormatter;
import app.invoice.document.PriceFormatter;
import lc.a_2;

/**
 * Builds a new filler on every get(), pulling each dependency from its provider at that moment, so
 * nothing is cached between calls.
 */
public final class ScreenProvider implements a_2 {
    // Selects which filler get() builds: 0 for DocumentTemplateFiller, anything else for InvoiceTemplateFiller.
    public final int type;

    public final a_2<Context> contextProvider;

    public final a_2<ContextHolder> serviceProvider;

    public final a_2<LogoUriProvider> logoUriProvider;

    public final a_2<SignatureUriProvider> signatureUriProvider;

    public final a_2<PhotoUriProvider> photoUriProvider;

    public final a_2<UtcDateFormatter> utcDateFormatterProvider;

    public final a_2<PercentFormatter> percentFormatterProvider;

    public final a_2<UriBitmapEncoder> uriBitmapEncoderProvider;

    public final a_2<PriceFormatter> priceFormatterProvider;

    public final a_2<AmountFormatter> amountFormatterProvider;

    public final a_2<AddressFormatter> addressFormatterProvider;

    /**
     * type comes last here although it is the first field, so callers pass it after all eleven
     * providers.
     */
    public ScreenProvider(
            a_2<Context> contextProvider,
            a_2<ContextHolder> serviceProvider,
            a_2<LogoUriProvider> logoUriProvider,
            a_2<SignatureUriProvider> signatureUriProvider,
            a_2<PhotoUriProvider> photoUriProvider,
            a_2<UtcDateFormatter> utcDateFormatterProvider,
            a_2<PercentFormatter> percentFormatterProvider,
            a_2<UriBitmapEncoder> uriBitmapEncoderProvider,
            a_2<PriceFormatter> priceFormatterProvider,
            a_2<AmountFormatter> amountFormatterProvider,
            a_2<AddressFormatter> addressFormatterProvider,
            int type) {
        this.type = type;
        this.contextProvider = contextProvider;
        this.serviceProvider = serviceProvider;
        this.logoUriProvider = logoUriProvider;
        this.signatureUriProvider = signatureUriProvider;
        this.photoUriProvider = photoUriProvider;
        this.utcDateFormatterProvider = utcDateFormatterProvider;
        this.percentFormatterProvider = percentFormatterProvider;
        this.uriBitmapEncoderProvider = uriBitmapEncoderProvider;
        this.priceFormatterProvider = priceFormatterProvider;
        this.amountFormatterProvider = amountFormatterProvider;
        this.addressFormatterProvider = addressFormatterProvider;
    }

    @Override
    public Object get() {
        // Both branches pass the same eleven dependencies in the same order. Each filler's
        // constructor must accept them in exactly this sequence.
        switch (type) {
            case 0:
                return new DocumentTemplateFiller(
                        contextProvider.get(),
                        serviceProvider.get(),
                        logoUriProvider.get(),
                        signatureUriProvider.get(),
                        photoUriProvider.get(),
                        utcDateFormatterProvider.get(),
                        percentFormatterProvider.get(),
                        uriBitmapEncoderProvider.get(),
                        priceFormatterProvider.get(),
                        amountFormatterProvider.get(),
                        addressFormatterProvider.get()
                );
            // Every type other than 0, negatives included, yields an InvoiceTemplateFiller.
            default:
                return new InvoiceTemplateFiller(
                        contextProvider.get(),
                        serviceProvider.get(),
                        logoUriProvider.get(),
                        signatureUriProvider.get(),
                        photoUriProvider.get(),
                        utcDateFormatterProvider.get(),
                        percentFormatterProvider.get(),
                        uriBitmapEncoderProvider.get(),
                        priceFormatterProvider.get(),
                        amountFormatterProvider.get(),
                        addressFormatterProvider.get()
                );
        }
    }

}
