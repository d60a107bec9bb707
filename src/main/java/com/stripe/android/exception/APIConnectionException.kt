/*
 * An exception for failed API connections, with a status code fixed at 0, which create builds from
 * an IOException.
 */
package com.stripe.android.exception

import java.io.IOException

/**
 * `APIConnectionException` is thrown when network connectivity is unavailable.
 */
class APIConnectionException(
    displayMessage: String?,
    cause: Throwable?
) : StripeException(
    cause = cause,
    message = displayMessage,
    statusCode = STATUS_CODE
) {

    companion object {

        private const val STATUS_CODE = 0

        internal fun create(e: IOException, url: String? = null): APIConnectionException {
            // Puts the URL in parentheses only when it is neither null nor blank. A null URL gives
            // "Stripe", and a URL u gives "Stripe (u)".
            val apiUnavailableMessage = listOfNotNull(
                "Stripe",
                url.takeIf { !it.isNullOrBlank() }?.let { "($it)" }
            ).joinToString(" ")
            // The IOException's message is copied into the text, and the IOException itself is
            // kept as the cause.
            return APIConnectionException(
                displayMessage = "IOException during API request to " +
                    "$apiUnavailableMessage: ${e.message}. " +
                    "Please check your internet connection and try again. " +
                    "If this problem persists, you should check Stripe's " +
                    "service status at https://twitter.com/stripestatus, " +
                    "or let us know at support@stripe.com.",
                cause = e
            )
        }
    }
}
