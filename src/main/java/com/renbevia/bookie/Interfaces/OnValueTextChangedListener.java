/*
 * Like OnOddTextChangedListener.onOddChanged, but it also passes the MarketTypeId the changed
 * value belongs to.
 */
package com.renbevia.bookie.Interfaces;

import com.renbevia.bookie.enums.MarketTypeId;

public interface OnValueTextChangedListener {
    void onValueChanged(String oddType, CharSequence event, int position, int start,
                        int before, int count, MarketTypeId mTypeId);

}
