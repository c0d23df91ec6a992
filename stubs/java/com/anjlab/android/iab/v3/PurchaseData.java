/* Stand-in for the anjlab in-app billing library's purchase data: when the subscription was bought. */
package com.anjlab.android.iab.v3;

import java.util.Date;

public class PurchaseData {
    public final Date purchaseTime;

    PurchaseData(Date purchaseTime) {
        this.purchaseTime = purchaseTime;
    }
}
