/*
 * Stand-in for Flutter's FlutterFragment. The real one renders through the native engine
 * (libflutter.so); this one shows only a TextView with the initial route of its cached engine.
 */
package io.flutter.embedding.android;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

public class FlutterFragment extends Fragment {

    private static final String ARG_ENGINE_ID = "cached_engine_id";

    public FlutterFragment() {
    }

    public static CachedEngineFragmentBuilder withCachedEngine(String engineId) {
        return new CachedEngineFragmentBuilder(engineId);
    }

    /** The engine cached under this fragment's engine id, or null if none is. */
    public FlutterEngine getFlutterEngine() {
        Bundle args = getArguments();
        return args == null ? null : FlutterEngineCache.getInstance().get(args.getString(ARG_ENGINE_ID));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        FlutterEngine engine = getFlutterEngine();
        // A missing cached engine leaves an empty view here, where Flutter's fragment throws
        // IllegalStateException on attach.
        if (engine != null) {
            view.setText(engine.getNavigationChannel().getInitialRoute());
        }
        return view;
    }

    public static class CachedEngineFragmentBuilder {

        private final String engineId;

        CachedEngineFragmentBuilder(String engineId) {
            this.engineId = engineId;
        }

        @SuppressWarnings("unchecked")
        public <T extends FlutterFragment> T build() {
            FlutterFragment fragment = new FlutterFragment();
            Bundle args = new Bundle();
            args.putString(ARG_ENGINE_ID, engineId);
            fragment.setArguments(args);
            return (T) fragment;
        }
    }
}
