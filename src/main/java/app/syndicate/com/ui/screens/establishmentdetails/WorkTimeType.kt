/*
 * Serializable stores enum constants by name, so renaming one breaks values already saved.
 */
package app.syndicate.com.ui.screens.establishmentdetails

/**
 * Which working hours apply: the delivery hours or the establishment's own (pickup) hours. An
 * enum, so it goes into Safe Args and Bundles as a Serializable.
 */
enum class WorkTimeType {
    Delivery,
    Pickup
}
