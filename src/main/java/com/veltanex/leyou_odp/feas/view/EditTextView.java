package com.veltanex.leyou_odp.feas.view;

public class EditTextView {
}
