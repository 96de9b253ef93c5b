/*
 * Holds a row's text view in its tag for reuse by OperateLogAdapter.
 */
package com.dortarex.MobiShield.AntiVirus;

import android.widget.TextView;

final class ViewHolder
{
TextView text;
}
