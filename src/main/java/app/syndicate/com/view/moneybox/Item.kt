/*
 * Marks a regular row that carries one savings response.
 */
package app.syndicate.com.view.moneybox

import app.syndicate.com.models.MoneyboxSavingsResponse

class Item(val moneyboxSavings: MoneyboxSavingsResponse): MoneyBoxType()
