/*
 * Names the two kinds of bottom dialog: bonus card and news.
 */
package app.syndicate.com.viewmodel

enum class BottomDialogType {
    BONUS_CARD,
    NEWS
}
