/*
 * Wires the app together in onCreate. The session supplies the server address to the API client,
 * Room builds the database, and a reflective factory hands these objects to any view model's
 * constructor. Screens replace one another in android.R.id.content, each with a category and a
 * model in its arguments. Genre, season and episode choices go through list dialogs, and a chosen
 * video ends in an ACTION_VIEW intent. The menu's filter item follows the top screen on every back
 * stack change.
 */
package com.iptv.media.player1.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.room.Room;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.list.DialogListExtKt;
import com.iptv.media.player1.R;
import com.iptv.media.player1.common.dialog.DialogFactory;
import com.iptv.media.player1.core.SessionManager;
import com.selmenix.base.entity.AppResult;
import com.selmenix.data.model.BaseModel;
import com.selmenix.data.model.CategoryModel;
import com.selmenix.data.model.MiraLinkModel;
import com.selmenix.data.model.MiraVideoModel;
import com.selmenix.data.model.SelmenixGenreModel;
import com.selmenix.data.model.SelmenixSeriesModel;
import com.selmenix.data.repository.SelmenixApiClient;
import com.selmenix.data.repository.SelmenixApiService;
import com.selmenix.data.repository.SelmenixMediaRepository;
import com.selmenix.data.repository.database.DatabaseRepository;
import com.selmenix.data.repository.database.SelmenixAppDatabase;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import app.home.ui.GenreVideoListFragment;
import app.home.ui.HomeFragment;
import app.home.ui.SeriesListFragment;
import app.home.ui.VideoListFragment;
import kotlin.Unit;
import kotlin.jvm.JvmClassMappingKt;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The app's one activity: builds the session, the database, the repositories and the view-model
 * factory, shows the home, and opens every other screen, dialog and video.
 */
public class SelmenixMainActivity extends AppCompatActivity {
    /**
     * How many seasons or episodes one dialog asks for, always from offset 0; no further pages are
     * fetched.
     */
    private static final int DIALOG_LIMIT = 100;

    private SessionManager sessionManager;
    private SelmenixMediaRepository mediaRepository;
    private DatabaseRepository databaseRepository;
    private ViewModelProvider.Factory viewModelFactory;
    private Menu optionsMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManager(this);
        // The address is read by a function each time that function is invoked, rather than
        // captured once.
        mediaRepository = new SelmenixMediaRepository(SelmenixApiClient.create(
                () -> sessionManager.get("url_endpoint", JvmClassMappingKt.getKotlinClass(String.class))));
        databaseRepository = new DatabaseRepository(
                Room.databaseBuilder(getApplicationContext(), SelmenixAppDatabase.class, "selmenix.db").build());
        // The factory's only dependencies; a constructor parameter of any other type gets null.
        Object[] dependencies = {mediaRepository, databaseRepository, sessionManager};
        viewModelFactory = new ViewModelProvider.Factory() {
            @Override
            public <T extends ViewModel> T create(Class<T> modelClass) {
                try {
                    // Only the first public constructor is used. Each parameter takes the last
                    // dependency that is an instance of its type; for example,
                    // HomeViewModel(repository, session) gets mediaRepository and sessionManager.
                    Constructor<?> constructor = modelClass.getConstructors()[0];
                    Class<?>[] types = constructor.getParameterTypes();
                    Object[] args = new Object[types.length];
                    for (int i = 0; i < types.length; i++) {
                        for (Object dependency : dependencies) {
                            if (types[i].isInstance(dependency)) args[i] = dependency;
                        }
                    }
                    return modelClass.cast(constructor.newInstance(args));
                } catch (ReflectiveOperationException e) {
                    // Any reflective failure, including an exception thrown by the constructor
                    // itself, surfaces as IllegalArgumentException.
                    throw new IllegalArgumentException(e);
                }
            }
        };
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            Fragment current = getSupportFragmentManager().findFragmentById(android.R.id.content);
            // The menu is null until onCreateOptionsMenu runs, so back stack changes before then
            // leave the filter item as inflated.
            if (optionsMenu != null) optionsMenu.findItem(R.id.action_filter).setVisible(current instanceof VideoListFragment
                    && ((VideoListFragment) current).getFilterOptions() != null && !((VideoListFragment) current).getFilterOptions().isEmpty());
        });
        // On recreation the fragment manager restores the screens, so the home is added only the
        // first time.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new HomeFragment()).commit();
        }
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public ViewModelProvider.Factory getViewModelFactory() {
        return viewModelFactory;
    }

    public Menu getOptionsMenu() {
        return optionsMenu;
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        optionsMenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Favourites open as category 7, the type BaseListFragment treats as the favourites list.
        if (item.getItemId() == R.id.action_favorites) {
            openCategory(R.string.title_favorites, 7);
        } else if (item.getItemId() == R.id.action_playlists) {
            // The chosen playlist package goes in as the model, with a null category.
            databaseRepository.getPackages(packages -> showList(R.string.title_playlists, packages,
                    iptvPackage -> show(new VideoListFragment(), null, iptvPackage)));
        } else if (item.getItemId() == R.id.action_filter) {
            ((VideoListFragment) getSupportFragmentManager().findFragmentById(android.R.id.content)).showFilterDialog();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /** "See more" of a home section: 3 lists every genre, 9 the series, others that video list. */
    public void openCategory(int titleRes, int viewAll) {
        // Genres come from one server call and open in a dialog; a picked genre goes to
        // openItem(SelmenixGenreModel).
        if (viewAll == 3) {
            mediaRepository.call(mediaRepository.api.getListGenres(), genres -> showList(titleRes, datas(genres), this::openItem));
        } else {
            // 9 opens series and every other number opens a genre video list, each with that
            // number as its category and no model.
            show(viewAll == 9 ? new SeriesListFragment() : new GenreVideoListFragment(), new CategoryModel(viewAll), null);
        }
    }

    public void openItem(SelmenixGenreModel genre) {
        show(new GenreVideoListFragment(), new CategoryModel(6), genre);
    }

    /** Lists the series' seasons, then the chosen season's episodes; a chosen episode plays. */
    public void openItem(SelmenixSeriesModel series) {
        SelmenixApiService api = mediaRepository.api;
        // Each dialog opens only after its call answers. A failed call gives a null list, so no
        // dialog appears and the chain stops there. this::openItem picks the overload that matches
        // the episodes' element type.
        mediaRepository.call(api.getListSeasons(series.id, 0, DIALOG_LIMIT), seasons -> showList(R.string.title_seasons, datas(seasons),
                season -> mediaRepository.call(api.getListEpisodes(season.id, 0, DIALOG_LIMIT),
                        episodes -> showList(R.string.title_episodes, datas(episodes), this::openItem))));
    }

    /** Plays a playlist video's uri, or a server video's resolved link after counting its view. */
    public void openItem(MiraVideoModel video) {
        // A video with its own uri plays at once, with no server call and no view count.
        if (video.uri != null) {
            play(video.uri);
            return;
        }
        SelmenixApiService api = mediaRepository.api;
        // The three fields go as text/plain parts; the link to play comes back in the first model
        // of the result.
        mediaRepository.call(api.resolveUrl(part(video.lan), part(video.linkPlay), part(video.linkDownload)), result -> {
            MiraLinkModel link = result == null ? null : result.firstModel();
            // Without a result, a first model or a link, nothing plays and nothing is counted.
            if (link == null || link.link == null) return;
            // The server is sent views + 1, and the local count follows only on success. For
            // example, 41 is sent as 42 and becomes 42 locally.
            mediaRepository.call(api.updateMovieView(part(video.id), part(video.views + 1)), counted -> {
                if (counted != null && counted.isResultOnlineOk()) video.views++;
            });
            // Playback starts without waiting for the count's reply.
            play(link.link);
        });
    }

    /** Hands a changed favourite to each open screen that shows videos. */
    public void notifyFavoriteChanged(MiraVideoModel video) {
        // Each fragment the manager currently holds is checked against all three types.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) ((HomeFragment) fragment).updateFavorite(video);
            if (fragment instanceof GenreVideoListFragment) ((GenreVideoListFragment) fragment).updateFavorite(video);
            if (fragment instanceof VideoListFragment) ((VideoListFragment) fragment).updateFavorite(video);
        }
    }

    private void show(Fragment fragment, CategoryModel category, Parcelable model) {
        Bundle args = new Bundle();
        // The "category" key is the one BaseListFragment.restoreGenre reads; a null category or
        // model is stored as null.
        args.putSerializable("category", category);
        args.putParcelable("model", model);
        fragment.setArguments(args);
        // replace together with addToBackStack lets Back return to the previous screen, which also
        // fires the back stack listener above.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).addToBackStack(null).commit();
    }

    private void play(String uri) {
        startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(uri), "video/*"));
    }

    private static RequestBody part(Object value) {
        // String.valueOf sends numbers as decimal text and a null value as the text null.
        return RequestBody.create(MediaType.get("text/plain"), String.valueOf(value));
    }

    private static <T> List<T> datas(AppResult<T> result) {
        // A null result gives a null list, which showList treats as nothing to show.
        return result == null ? null : result.datas;
    }

    /** A dialog listing the items' names; a pick hands that item on. Nothing opens without items. */
    private <T extends BaseModel> void showList(int titleRes, List<T> items, Consumer<T> pick) {
        if (items == null) return;
        List<CharSequence> names = new ArrayList<>();
        // Names follow the items' order, so the picked index maps straight back to its item.
        for (T item : items) names.add(item.name);
        MaterialDialog dialog = DialogFactory.create(this, titleRes, R.string.title_cancel);
        // With waitForPositiveButton false, a tap acts at once. The Kotlin lambda, written in
        // Java, has to return Unit.INSTANCE.
        DialogListExtKt.listItems(dialog, null, names, null, false, (d, index, text) -> {
            pick.accept(items.get(index));
            return Unit.INSTANCE;
        });
        dialog.show();
    }
}
