/*
 * Another CareListAdapter subclass with nothing of its own beyond the constructor.
 */
package com.sq.jingqi.adapter;

import android.content.Context;

public class CareDietListAdapter extends CareListAdapter {
    public CareDietListAdapter(Context context) {
        super(context);
    }
}
