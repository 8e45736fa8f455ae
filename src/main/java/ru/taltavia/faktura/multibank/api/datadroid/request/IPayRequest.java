/*
 * Contract for payment requests: saving as a template or changing parameters instead of paying,
 * setting the commission type, and a callback for verification result codes.
 */
package ru.taltavia.faktura.multibank.api.datadroid.request;

/**
 * A payment request: it can be sent as a template save or parameter change, asked for a
 * commission only, and reports the verification codes the server answers with.
 */
public interface IPayRequest {

    /**
     * The flags choose the mode: save only, change only, or no commission; templateName names the
     * template to save.
     */
    void setParams(String templateName, boolean onlySaveTemplate, boolean onlyChange, boolean nullCommission);

    void setCommissionType(String commissionType);

    /** Called with the server's result code when the payment needs a confirmation step. */
    void verifyCode(int code);
}
