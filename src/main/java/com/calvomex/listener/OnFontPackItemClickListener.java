/*
 * Callback that reports which font pack was tapped and its position in the list.
 */
package com.calvomex.listener;

import app.fonts.FontPack;

public interface OnFontPackItemClickListener {
    void onItemClick(FontPack pack, int position);
}
