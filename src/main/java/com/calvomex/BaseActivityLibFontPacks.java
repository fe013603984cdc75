package com.calvomex;

import androidx.appcompat.app.AppCompatActivity;

/** Base screen of the font-pack store. */
public abstract class BaseActivityLibFontPacks extends AppCompatActivity {
}
