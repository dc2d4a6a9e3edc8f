package com.ralterix.hidden.ui.main

/**
 * WeChat sign-in requests.
 */
interface IWxEntryRequest
