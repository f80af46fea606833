package app.account

/**
 * The currency list screen's source of currencies; the list itself is CurrencyEntry's.
 */
class GetCurrencyListUseCase
