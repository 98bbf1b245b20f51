package app.syndicate.com.view.moneybox

/**
 * A row of MoneyBoxAdapter: the Header or a savings Item.
 */
sealed class MoneyBoxType
