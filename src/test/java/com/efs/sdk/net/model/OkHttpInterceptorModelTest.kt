/*
 * Checks the text form of OkHttpInterceptorModel: ten properties are set, but toString must show
 * only requestId through curl, with string values in single quotes and numbers bare.
 */
package com.efs.sdk.net.model

import org.junit.Assert.assertEquals
import org.junit.Test

class OkHttpInterceptorModelTest {
    @Test
    fun toStringPrintsTheFirstSevenFieldsOnly() {
        val model = OkHttpInterceptorModel().apply {
            requestId = "r-1"
            url = "http://127.0.0.1/a"
            method = "POST"
            status = 404
            contentType = "text/plain"
            createTime = 17L
            curl = "curl -X POST"
            duration = 250L
            timestamp = 99999L
            host = "example.host"
        }
        // The prefix is spelled OkHttpInterceptorModle, as the class prints it. Duration 250,
        // timestamp 99999 and host must not appear anywhere in the string.
        assertEquals(
            "OkHttpInterceptorModle{mRequestId='r-1', mUrl='http://127.0.0.1/a', mMethod='POST', " +
                "mStatus=404, mContentType='text/plain', mCreateTime=17, mCURL='curl -X POST'}",
            model.toString()
        )
    }
}
