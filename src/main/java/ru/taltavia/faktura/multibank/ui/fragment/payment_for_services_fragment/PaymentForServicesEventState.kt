/*
 * Tracks a payment-for-services flow and reports it through sendEvent. The tracked state is the
 * chosen option, whether the user has entered, searched, found services and paid. The option,
 * hasEntered and hasFoundServices setters call sendEvent before storing the new value, so the
 * event carries the state as it was. In contrast, hasPaid sends after storing. createMap turns the
 * current state into the nested map for the event.
 */
package ru.taltavia.faktura.multibank.ui.fragment.payment_for_services_fragment

import java.util.HashMap

class PaymentForServicesEventState(val sendEvent : (PaymentForServicesEventState) -> Unit){
    private val ENTRANCE = "entrance"
    private val SERVICES_FOUND = "services_found"
    private val SERVICES_NOT_FOUND = "services_not_found"
    private val SERVICE_PAID = "service_paid"
    private val SERVICE_NOT_PAID = "service_not_paid"

    var option = ChatOptions.EMPTY
        set(value){
           if(field.data.logoId != null && value.data.logoId != null){
               sendEvent(this)
               hasEntered = true
           }
            field = value
        }
    /**
     * False to true sends nothing; only setting true while already true sends.
     */
    var hasEntered = false
        set(value){
            if(field && value){
                sendEvent(this)
            }
            field = value
        }
    var wasSearchServices = false
    /**
     * A search that ends with no services sends before the new value is stored. After that it
     * marks the user as entered and puts the same option back through its setter.
     */
    var hasFoundServices = false
        set(value){
            if(wasSearchServices && !value){
                val opt = option
                sendEvent(this)
                hasEntered = true
                option = opt
            }
            field = value
        }
    var hasPaid = false
        set(value){
            // Stored first, so the event built from this state already reads service_paid.
            field = value
            if(value){
                sendEvent(this)
            }
        }

    // Nested event map: entrance -> option -> option -> found status -> paid status
    fun createMap(): Map<String, Any>{
        // A level is added only while its flag holds. If the user has entered, the option has a
        // logo and a search found services that were not paid, the result is entrance, then the
        // option's name twice, then services_found mapped to service_not_paid.
        val eventMap = HashMap<String, Any>()
        val optionMap = HashMap<String, Any>()
        val servicesFoundMap = HashMap<String, Any>()
        val entranceMap = HashMap<String, Any>()
        servicesFoundMap[getFoundValue()] = getPaidValue()

        if(wasSearchServices){
            optionMap[getEngNameForClick(option)] = servicesFoundMap
        }
        if(option.data.logoId != null){
            eventMap[getEngNameForClick(option)] = optionMap
        }
        if(hasEntered){
            entranceMap[ENTRANCE] = eventMap
        }
        // Empty whenever hasEntered is false, whatever the other fields hold.
        return entranceMap
    }

    fun clear(){
        hasEntered = false
        option = ChatOptions.EMPTY
        // Cleared before hasFoundServices, so resetting hasFoundServices to false does not trigger
        // its send.
        wasSearchServices = false
        hasFoundServices = false
        hasPaid = false
    }

    private fun getFoundValue() = if(hasFoundServices){
        SERVICES_FOUND
    } else SERVICES_NOT_FOUND

    private fun getPaidValue() = if(hasPaid){
        SERVICE_PAID
    } else SERVICE_NOT_PAID
}
