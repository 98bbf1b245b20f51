/*
 * Pairs an option id with its chosen quantity as a Parcelable value.
 */
package app.syndicate.com.models.basket

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ModificationOption(
        val id: Int,
        val quantity: Int) : Parcelable
