// Stand-in for the support library's Fragment under its shrunk name: hands each call on to
// android.app.Fragment.
package a.b.g.a;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class e extends Fragment {

    public void a(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void x() {
        super.onResume();
    }

    public void w() {
        super.onPause();
    }

    public void y() {
        super.onDestroy();
    }

    public void a(boolean hidden) {
    }

    public Activity e() {
        return getActivity();
    }

    public Resources o() {
        return getResources();
    }

    public Context i() {
        return getContext();
    }

    public void a(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        a(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        x();
    }

    @Override
    public void onPause() {
        w();
    }

    @Override
    public void onDestroy() {
        y();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        a(hidden);
    }
}
