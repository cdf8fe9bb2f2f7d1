/*
 * Fragment whose only behavior is inflating the pay_external layout, passing false so the fragment
 * framework, not the inflater, attaches the view to the container.
 */
package com.melrono.taojinzi.pay;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melrono.taojinzi.BaseFragment;
import com.melrono.taojinzi.R;

public class ExternalPayFragment extends BaseFragment
{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.pay_external, container, false);
    }
}
