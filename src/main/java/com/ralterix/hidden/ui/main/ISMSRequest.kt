package com.ralterix.hidden.ui.main

/**
 * Phone (SMS) sign-in requests.
 */
interface ISMSRequest
