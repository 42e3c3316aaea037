/*
 * Holds the shared Glide options and hands out view model factories. The login factory is one
 * object for the whole app. The message, zone activity, discuss and info factories are built anew
 * on each access, each with a fresh repository over a new ApiRepository. Java callers reach the
 * object through instance and the no-argument functions.
 */
package app.remote

import android.content.Context
import android.widget.ImageView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.status.map.MessageRepository
import app.status.switchmapalt.LoginRepository
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dravotor.smarteducation.R
import com.dravotor.smarteducation.ui.activity.login.LoginViewModel
import com.dravotor.smarteducation.ui.activity.message.MessageViewModelFactory
import com.dravotor.smarteducation.ui.activity.zone.activity.ZoneActivityRepository
import com.dravotor.smarteducation.ui.activity.zone.activity.ZoneActivityViewModelFactory
import com.dravotor.smarteducation.ui.activity.zone.discuss.DiscussViewModelFactory
import com.dravotor.smarteducation.ui.activity.zone.info.InfoViewModelFactory

/**
 * Builds what the screens share: image loading, and the factories of the view models with their
 * repositories.
 */
object AppFactory {

    /**
     * Lets Java code write AppFactory.instance instead of AppFactory.INSTANCE.
     */
    @JvmField
    val instance = this

    val glideRequestOptions: RequestOptions = RequestOptions()
        .placeholder(R.drawable.bg_default)
        .error(R.drawable.bg_default)

    /**
     * Builds a LoginViewModel whatever class is asked for. cast throws ClassCastException when
     * modelClass is neither LoginViewModel nor one of its supertypes.
     */
    val loginViewModelFactory: ViewModelProvider.Factory = object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            modelClass.cast(LoginViewModel(LoginRepository()))!!
    }

    /**
     * A getter, not a stored value, so every read makes a new factory and repository.
     */
    val messageViewModelFactory get() = MessageViewModelFactory(MessageRepository())

    val zoneActivityViewModelFactory get() = ZoneActivityViewModelFactory(zoneActivityRepository())

    fun glideRequestOptions() = glideRequestOptions

    fun loginViewModelFactory() = loginViewModelFactory

    /**
     * Reads the getter above, so each call also returns a new factory.
     */
    fun zoneActivityViewModelFactory() = zoneActivityViewModelFactory

    fun discussViewModelFactory() = DiscussViewModelFactory(zoneActivityRepository())

    fun provideDiscussViewModelFactory() = discussViewModelFactory()

    fun infoViewModelFactory() = InfoViewModelFactory(zoneActivityRepository())

    /**
     * Each factory gets its own repository, so no repository or ApiRepository is shared between
     * screens.
     */
    private fun zoneActivityRepository() = ZoneActivityRepository(ApiRepository())

    /** Loads an image url into the view; round crops it to a circle. */
    fun loadImage(context: Context, url: Any?, imageView: ImageView, round: Boolean = false) {
        var request = Glide.with(context).load(url).apply(glideRequestOptions)
        // The circle-cropped request replaces the plain one before into starts the load;
        // placeholder and error images come from glideRequestOptions either way.
        if (round) request = request.circleCrop()
        request.into(imageView)
    }
}
