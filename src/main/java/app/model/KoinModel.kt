/*
 * Declares KoinModel, an empty class with no members or behavior.
 */
package app.model

class KoinModel
