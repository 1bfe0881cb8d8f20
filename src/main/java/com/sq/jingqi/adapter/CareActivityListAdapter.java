/*
 * A CareListAdapter subclass that only forwards its context; all binding is inherited.
 */
package com.sq.jingqi.adapter;

import android.content.Context;

public class CareActivityListAdapter extends CareListAdapter {
    public CareActivityListAdapter(Context context) {
        super(context);
    }
}
