package com.obbevel.mygold.buy;

/**
 * A VIP order's outcome, posted once the backend's order status says it is paid; from is the page
 * the purchase was started on (PayModel.from). The dialog fields carry the texts and the button
 * action of the dialog shown after it (DiscountLookAdDialog).
 */
public class OrderStateEvent {
    public boolean success;
    public String from;
    public String dialogTitle;
    public String dialogDesc;
    public String dialogButton;
    public String dialogButtonAction;

    public OrderStateEvent() {
    }

    public OrderStateEvent(boolean success, String from) {
        this.success = success;
        this.from = from;
    }
}
