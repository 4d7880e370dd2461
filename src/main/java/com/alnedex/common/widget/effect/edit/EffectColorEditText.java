package com.alnedex.common.widget.effect.edit;

public class EffectColorEditText extends android.widget.EditText {
    public EffectColorEditText(android.content.Context c) { super(c); }
    public EffectColorEditText(android.content.Context c, android.util.AttributeSet a) { super(c, a); }
}
