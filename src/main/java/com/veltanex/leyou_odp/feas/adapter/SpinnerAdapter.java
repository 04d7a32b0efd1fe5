/*
 * Shows each certificate type by its name with 8 dp padding, reading the caller's list as it
 * stands.
 */
package com.veltanex.leyou_odp.feas.adapter;

import android.content.Context;

import com.veltanex.leyou_odp.feas.response.CertificatesTypeEntity;

import java.util.List;

/**
 * The certificate types of a Spinner, one name per row, in the order of the list.
 */
public class SpinnerAdapter extends TextListAdapter<CertificatesTypeEntity.CertificatesType> {

    public SpinnerAdapter(Context context, List<CertificatesTypeEntity.CertificatesType> list) {
        super(context, list, 8, 8);
    }

    @Override
    protected CharSequence rowText(CertificatesTypeEntity.CertificatesType item) {
        return item.name;
    }
}
