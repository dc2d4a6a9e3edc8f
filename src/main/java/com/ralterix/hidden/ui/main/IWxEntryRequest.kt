package com.ralterix.hidden.ui.main

/**
 * WeChat sign-in requests; sign-in is not rebuilt (see the sign-in stand-in).
 */
interface IWxEntryRequest
