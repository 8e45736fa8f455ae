/*
 * Shows one story as a timed sequence of frames, rendering each frame's text, colours, link,
 * button, gradient and image, and reporting each view and click to analytics. The story and the
 * full story list come in the arguments set by newInstance, and setup runs only after a short
 * delay once the view exists. From then on, the view model's current story decides whether
 * playback restarts or stays paused. The progress view's callbacks and the two tap zones move
 * counter, which picks the frame that selectFrame draws and logs.
 */
package ru.taltavia.faktura.multibank.ui.fragment.stories_fragment

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bumptech.glide.DrawableRequestBuilder
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.yandex.metrica.YandexMetrica
import jp.shts.android.storiesprogressview.StoriesProgressView
import org.koin.android.ext.android.inject
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.databinding.FragmentStoryBinding
import ru.taltavia.faktura.multibank.model.Story
import ru.taltavia.faktura.multibank.model.Story.GradientSettings
import ru.taltavia.faktura.multibank.model.StoryFrame
import ru.taltavia.faktura.multibank.model.User
import ru.taltavia.faktura.multibank.model.freport.StoryFReport
import ru.taltavia.faktura.multibank.ui.activity.BaseActivity
import ru.taltavia.faktura.multibank.ui.fragment.DataDroidFragment
import ru.taltavia.faktura.multibank.ui.fragment.webwiew_fragment.WebViewFragment
import ru.taltavia.faktura.multibank.ui.view.ViewState
import ru.taltavia.faktura.multibank.util.FakturaApp
import ru.taltavia.faktura.multibank.util.SystemInformation
import ru.taltavia.faktura.multibank.util.deeplink.DeepLinkUtils
import ru.taltavia.faktura.multibank.util.setVisibility

class StoryFragment : DataDroidFragment() {

    private lateinit var binding: FragmentStoryBinding
    private lateinit var story: Story
    private lateinit var newStories: StoriesProgressView
    private lateinit var storiesList: List<Story>
    private var viewState: ViewState? = null
    /**
     * Index of the shown frame in story.getStoryFrames(); resetStory sets it to 0 and the
     * onPrev/onNext guards keep it inside the frame list.
     */
    private var counter = 0
    /**
     * Time of the last ACTION_DOWN, compared on ACTION_UP to tell a tap from a hold.
     */
    private var pressTime = 0L
    private var downX = 0f
    private var downY = 0f
    private var upX = 0f
    private var upY = 0f
    /**
     * The first resetStory must not touch newStories, because reading a lateinit property before
     * it is assigned throws UninitializedPropertyAccessException.
     */
    private var isFirstStories = true

    private val storyFragmentViewModel: IStoryFragmentViewModel by inject()

    /**
     * The request manager is built from the application context, so image loads follow the
     * application's lifecycle, not this fragment's.
     */
    private val glide: RequestManager = Glide.with(FakturaApp.getContext())

    override fun getViewState(): ViewState? = viewState

    private val storiesListener: StoriesProgressView.StoriesListener = object : StoriesProgressView.StoriesListener {

        override fun onComplete() {
            // Called when the last frame's progress runs out; what happens next is left to the
            // view model.
            storyFragmentViewModel.onComplete()
        }

        override fun onPrev() {
            // Stops at the first frame so counter never goes below 0.
            if (counter < 1) return
            selectFrame(story.getStoryFrames()[--counter])
        }

        override fun onNext() {
            // With 4 frames, a counter of 3 gives 3 >= 3, so the call returns and the last frame
            // stays.
            if (counter >= story.getStoryFrames()!!.size - 1) return
            selectFrame(story.getStoryFrames()[++counter])
        }
    }

    /**
     * Holding a tap zone freezes the progress, and releasing it resumes the progress.
     */
    private val onTouchListener = View.OnTouchListener { _, event ->
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                pressTime = System.currentTimeMillis()
                newStories.pause()
                downX = event.x
                downY = event.y
                false
            }

            MotionEvent.ACTION_UP -> {
                val now = System.currentTimeMillis()
                newStories.resume()
                upX = event.x
                upY = event.y
                // Consumes the release only after a hold longer than TIME_LIMIT, which keeps the
                // zone's click from firing. For example, a press at 1000 ms and a release at 1400
                // ms gives 400, which is not above 500, so false is returned and skip or reverse
                // still runs.
                TIME_LIMIT < now - pressTime
            }
            else -> false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is kept across view recreation, so the layout is inflated only once per
        // fragment instance.
        if (!::binding.isInitialized) {
            binding = FragmentStoryBinding.inflate(inflater, container, false)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both arguments are required; the !! throws if a fragment is built without newInstance.
        arguments?.apply {
            story = getParcelable(STORY_KEY)!!
            storiesList = getParcelableArrayList(STORY_LIST_KEY)!!
        }
        viewState = ViewState(view, savedInstanceState, false)
        // Setup waits 300 ms after the view exists instead of running immediately; the callback is
        // not cancelled, but it skips setup once the fragment is detached or its view is gone.
        Handler().postDelayed({
            if (isAdded && getView() != null) initUi()
        }, 300)
    }

    private fun initUi() {
        resetStory(false)
        // The observer receives every story change. A match, compared with equals, restarts this
        // story from frame 0 and plays it. A null is ignored. Any other story resets this one and
        // keeps it paused.
        storyFragmentViewModel.currentStoryData().observe(this) {
            when (it) {
                story -> {
                    resetStory(isPlay = true)
                }
                null -> {}
                else -> {
                    resetStory(isPlay = false)
                    newStories.pause()
                }
            }
        }
        binding.closeButton.setOnClickListener {
            // Logs the frame that is on screen when the story is closed.
            logEvent(story.getStoryFrames()!![counter], "story.close")
            onBackPressed()
        }
        setTouchListener()
    }

    private fun resetStory(isPlay: Boolean) {
        // Every reset returns to the first frame, whether or not playback starts.
        counter = 0
        selectFrame(story.getStoryFrames()[counter])
        // The layout params are read before the placeholder is removed, so each new progress view
        // takes over its margins and size.
        val layoutParams = binding.stories.layoutParams as ViewGroup.MarginLayoutParams
        binding.storyScreen.removeView(binding.stories)
        if (isFirstStories) {
            isFirstStories = false
        } else {
            binding.storyScreen.removeView(newStories)
        }
        // A fresh progress view is created so the progress starts from the beginning
        newStories = StoriesProgressView(this.context)
        newStories.layoutParams = layoutParams
        binding.storyScreen.addView(newStories)
        newStories.setStoriesListener(storiesListener)
        // The frame count and duration are set before startStories, so the bar has one segment per
        // frame.
        updateSettings(story)
        if (isPlay) {
            newStories.startStories()
        }
    }

    private fun updateSettings(story: Story) {
        newStories.setStoriesCount(story.getStoryFrames()!!.size) // <- set stories
        newStories.setStoryDuration(STORY_TIME) // <- set a story duration
    }

    private fun setTouchListener() {
        // A click on a zone moves the progress bar, which then calls onPrev or onNext on
        // storiesListener to change the frame.
        binding.reverse.setOnClickListener { newStories.reverse() }
        binding.reverse.setOnTouchListener(onTouchListener)

        binding.skip.setOnClickListener { newStories.skip() }
        binding.skip.setOnTouchListener(onTouchListener)
    }

    private fun selectFrame(storyFrame: StoryFrame) {
        logEvent(storyFrame, "story.view")
        binding.title.text = storyFrame.title
        binding.text.text = storyFrame.text
        binding.title.setTextColor(storyFrame.textColor)
        binding.text.setTextColor(storyFrame.textColor)
        binding.link.setTextColor(storyFrame.textColor)
        binding.link.text = storyFrame.linkText
        // The listener captures this storyFrame, so a link click logs and opens the URL of the
        // frame that set it.
        binding.link.setOnClickListener {
            logEvent(storyFrame, "story.link.click", storyFrame.linkUrl ?: "")
            val webViewFragment = WebViewFragment.newInstance(
                storyFrame.linkUrl, R.string.empty_string, false
            )
            webViewFragment.setClientWithPDFAndRedirect(true)
            innerClick(webViewFragment)
        }
        binding.button.visibility = if (storyFrame.isButtonVisible) View.VISIBLE else View.GONE
        binding.button.text = storyFrame.buttonText
        binding.button.setTextColor(storyFrame.buttonTextColor)
        binding.button.setBackgroundColor(storyFrame.buttonBackgroundColor)
        val buttonUrl = storyFrame.buttonUrl
        // buttonUrl wins unless it is null, empty or the literal text "null". For example,
        // buttonUrl "null" with buttonUri "x" gives "x".
        val buttonUri =
            if (buttonUrl.isNullOrEmpty() || buttonUrl == NULL_STRING) storyFrame.buttonUri else buttonUrl
        // With no usable URL the button is hidden even when isButtonVisible is true.
        if (buttonUri.isNullOrEmpty() || buttonUri == NULL_STRING) {
            binding.button.setVisibility(false)
        } else {
            binding.button.setOnClickListener {
                logEvent(storyFrame, "story.button.click", buttonUri!!)
                // URLs that contain the app's link host are resolved to an in-app screen, and
                // nothing opens if no fragment matches. Any other URL opens in a WebViewFragment.
                if (buttonUri!!.contains(resources.getString(R.string.link_host))) {
                    val fragment: Fragment? = DeepLinkUtils.getFragmentByLink(
                        Uri.parse(buttonUri),
                        context
                    )
                    fragment?.let {
                        (activity as BaseActivity).innerClick(it, null)
                    }
                } else {
                    val webFragment =
                        WebViewFragment.newInstance(buttonUri, R.string.empty_string, false)
                    webFragment.setClientWithPDFAndRedirect(true)
                    innerClick(webFragment)
                }
            }
        }
        when (storyFrame.gradient) {
            GradientSettings.FULL -> {
                binding.storyGradient.setVisibility(true)
                binding.storyGradient.setImageResource(R.drawable.dark_light_gradient_full)
            }
            GradientSettings.HALF -> {
                binding.storyGradient.setVisibility(true)
                binding.storyGradient.setImageResource(R.drawable.dark_light_gradient_half)
            }
            GradientSettings.EMPTY -> binding.storyGradient.setVisibility(false)
            // NULL means the frame sets no gradient, so the half gradient is used only when there
            // is text to keep readable.
            GradientSettings.NULL -> {
                if (!storyFrame.text.isNullOrEmpty()) {
                    binding.storyGradient.setVisibility(true)
                    binding.storyGradient.setImageResource(R.drawable.dark_light_gradient_half)
                } else {
                    binding.storyGradient.setVisibility(false)
                }
            }
        }
        // The background colour serves as both the placeholder and the error image, so a failed
        // load leaves a plain fill.
        val requestBuilder: DrawableRequestBuilder<String> = glide.load(storyFrame.pictureUrl)
            .diskCacheStrategy(DiskCacheStrategy.SOURCE)
            .fitCenter()
            .centerCrop()
            .error(R.color.new_app_E7EAED)
            .placeholder(R.color.new_app_E7EAED)
        requestBuilder.into(binding.image)
    }

    /**
     * Builds nested event parameters: storyNumber maps to {story position: {frameNumber: {frame
     * position: user id, frameTitle, frameTotal}, storyTotal, storyTitle, plus buttonURL or
     * linkURL}}. Positions count from 1, so the second frame of the third story gives the keys "3"
     * and "2".
     */
    private fun logEvent(storyFrame: StoryFrame, event: String, link: String = "") {
        val parameters = HashMap<String, Any>()
        val frameNumber = HashMap<String, Any>()
        // A frame not found in the story gives indexOfFirst -1, which becomes the key "0".
        frameNumber[(story.getStoryFrames()!!.indexOfFirst { it == storyFrame } + 1).toString()] =
            User.USER_ID ?: ""
        frameNumber["frameTitle"] = storyFrame.title ?: ""
        frameNumber["frameTotal"] = story.getStoryFrames()!!.size
        parameters["frameNumber"] = frameNumber
        parameters["storyTotal"] = storiesList.size
        parameters["storyTitle"] = story.getPreviewTitle()!!
        if (event == "story.button.click") {
            parameters["buttonURL"] = link
        } else if (event == "story.link.click") {
            parameters["linkURL"] = link
        }
        val eventParameters = HashMap<String, Any>()
        with(storiesList) {
            val indexOfStory = indexOfFirst { it == story }
            // If the story is not in storiesList, eventParameters stays empty and the AppMetrica
            // event is sent with no parameters.
            if (indexOfStory == -1) return@with null
            val storyNumber = HashMap<String, Any>()
            storyNumber[(indexOfStory + 1).toString()] = parameters
            eventParameters["storyNumber"] = storyNumber
        }
        // AppMetrica reporting depends on the app flag, while the FReport below is sent for every
        // event.
        if (FakturaApp.isEnableAppMetrica) {
            YandexMetrica.reportEvent(event, eventParameters)
        }
        //FReport
        sendFReportData(
            StoryFReport(
                event,
                SystemInformation.getDeviceInternationalMobileEquipmentIdentity(context),
                storyFrame,
                story,
                storiesList,
                link
            )
        )
    }

    companion object {

        const val STORY_KEY = "storyKey"
        const val STORY_LIST_KEY = "storyListKey"
        /**
         * Literal text that the button URL checks treat like a missing URL.
         */
        const val NULL_STRING = "null"
        /**
         * Duration of each frame's progress segment, in milliseconds.
         */
        const val STORY_TIME = 5000L
        /**
         * Hold length in milliseconds beyond which a release no longer counts as a tap.
         */
        const val TIME_LIMIT = 500L

        fun newInstance(story: Story, stories: List<Story>): StoryFragment {
            val fragment = StoryFragment()

            val args = Bundle()
            args.putParcelable(STORY_KEY, story)
            // The cast succeeds only if the list passed in is an ArrayList at runtime; any other
            // List throws ClassCastException.
            args.putParcelableArrayList(STORY_LIST_KEY, stories as ArrayList<Story>)
            fragment.arguments = args

            return fragment
        }
    }
}
