/*
 * Builds a request to the json/actionUserLog endpoint. The constructor fills in the current time,
 * the application code and user fields from the login response, then lets the FReportParams add
 * its own parameters. The response is only passed to the error handler, and parse always returns
 * null. The two constructor inputs are written to a Parcel and read back by CREATOR in the same
 * order. CREATOR runs the constructor again, so every parameter is rebuilt, including a fresh
 * date.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

import java.util.Date

import ru.taltavia.faktura.multibank.api.datadroid.handler.ErrorHandler
import ru.taltavia.faktura.multibank.model.LoginResponse
import ru.taltavia.faktura.multibank.model.freport.FReportParams
import ru.taltavia.faktura.multibank.util.FakturaApp
import ru.taltavia.faktura.multibank.util.TimeUtils

/**
 * данный класс собирает инфу по пользователю
 */

class ActionUserLogRequest : Request {
    val loginResponse: LoginResponse?
    val additionalParams: FReportParams

    /**
     * loginResponse may be null. In that case regNumber and absClientId are appended as null,
     * because both are read through safe calls.
     */
    constructor(loginResponse: LoginResponse?, additionalParams: FReportParams) : super(URL, true) {
        this.loginResponse = loginResponse
        this.additionalParams = additionalParams
        appendParameter("date", TimeUtils.formatCallsTime(Date()))
        appendParameter("actionCode", additionalParams.getActionCode())
        appendParameter("applicationCode", FakturaApp.getApplicationCode())
        appendParameter("regNumber", loginResponse?.user?.userRegNumber)
        // The client id is sent under the absClientId key.
        appendParameter("absClientId", loginResponse?.absClientId)
        // This runs after the fixed parameters, so FReportParams can add its own keys on top of
        // them.
        additionalParams.appendParametrs(this)
    }

    override fun parse(jsonString: String?): Bundle? {
        val b: Bundle? = null
        ErrorHandler.processErrors(jsonString)
        return b
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in createFromParcel: loginResponse first, then
     * additionalParams.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(loginResponse, flags)
        out.writeParcelable(additionalParams, flags)
    }

    companion object {
        // Full address of the log endpoint: the constructor used here takes the URL as it is.
        private val URL: String
            get() = ru.taltavia.faktura.network.request.Request.getBaseUrl() +
                    ru.taltavia.faktura.network.request.Request.WS_PROTOCOL_VERSION + "json/actionUserLog"

        @JvmField
        val CREATOR: Parcelable.Creator<ActionUserLogRequest> = object : Parcelable.Creator<ActionUserLogRequest> {
            override fun createFromParcel(parcel: Parcel): ActionUserLogRequest {
                // The cast to FReportParams makes a null second value throw here, instead of
                // reaching the non-null constructor parameter.
                return ActionUserLogRequest(
                    parcel.readParcelable<LoginResponse>(ActionUserLogRequest::class.java.classLoader),
                    parcel.readParcelable<FReportParams>(ActionUserLogRequest::class.java.classLoader) as FReportParams)
            }

            override fun newArray(size: Int): Array<ActionUserLogRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
