/*
 * Chooses between two document builders that share one set of eleven providers, keyed by the int
 * type fixed at construction. On each call, get() resolves every provider again and passes the
 * results in the same order to either PreviewFormatter or InvoiceTemplateFiller, so each call
 * yields a new instance. Because get() returns Object, callers must cast to the class that matches
 * the type this provider was built with. The fields are final and set only in the constructor, and
 * type is taken as the last constructor argument.
 */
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
import javax.inject.Provider;

public final class ScreenProvider implements Provider {
    // Selects which filler get() builds: 0 for DocumentTemplateFiller, anything else for InvoiceTemplateFiller.
    public final int type;

    public final Provider<Context> contextProvider;

    public final Provider<ContextHolder> serviceProvider;

    public final Provider<LogoUriProvider> logoUriProvider;

    public final Provider<SignatureUriProvider> signatureUriProvider;

    public final Provider<PhotoUriProvider> photoUriProvider;

    public final Provider<UtcDateFormatter> utcDateFormatterProvider;

    public final Provider<PercentFormatter> percentFormatterProvider;

    public final Provider<UriBitmapEncoder> uriBitmapEncoderProvider;

    public final Provider<PriceFormatter> priceFormatterProvider;

    public final Provider<AmountFormatter> amountFormatterProvider;

    public final Provider<AddressFormatter> addressFormatterProvider;

    public ScreenProvider(
            Provider<Context> contextProvider,
            Provider<ContextHolder> serviceProvider,
            Provider<LogoUriProvider> logoUriProvider,
            Provider<SignatureUriProvider> signatureUriProvider,
            Provider<PhotoUriProvider> photoUriProvider,
            Provider<UtcDateFormatter> utcDateFormatterProvider,
            Provider<PercentFormatter> percentFormatterProvider,
            Provider<UriBitmapEncoder> uriBitmapEncoderProvider,
            Provider<PriceFormatter> priceFormatterProvider,
            Provider<AmountFormatter> amountFormatterProvider,
            Provider<AddressFormatter> addressFormatterProvider,
            int type) {
        // type is the last parameter but is stored first; the order of the assignments has no
        // effect.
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
        // type is final, so a given instance always takes the same branch.
        switch (type) {
            case 0:
                // Only type 0 reaches this branch, which builds a PreviewFormatter.
                return new PreviewFormatter(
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
            // Every other value, negatives included, lands here: type 1 and type -5 both give an
            // InvoiceTemplateFiller.
            default:
                // The argument order matches the branch above, so if either constructor's
                // parameters change, both calls need checking.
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
