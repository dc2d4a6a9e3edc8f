package com.ralterix.hidden.ui.main

/**
 * Phone (SMS) sign-in requests; sign-in is not rebuilt (see the sign-in stand-in).
 */
interface ISMSRequest
