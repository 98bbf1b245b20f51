/*
 * Marks a header row that carries the optional moneybox info list.
 */
package app.syndicate.com.view.moneybox

import app.syndicate.com.models.MoneyboxInfoObject

class Header(val moneyBoxInfo: ArrayList<MoneyboxInfoObject>?): MoneyBoxType()
