/*
 * A fragment that only inflates R.layout.fragment_message, with no data or listeners; attachToRoot
 * is false because the fragment manager adds the returned view to the container itself.
 */
package com.cyvoza.Message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvoza.haogongzuo.R;

/**
 * 消息（功能未上线，显示敬请期待）
 */
public class MessageFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message, container, false);
    }
}
