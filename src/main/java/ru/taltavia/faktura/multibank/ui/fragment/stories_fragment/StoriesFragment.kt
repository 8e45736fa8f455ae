/*
 * Pages through the stories with one page each. The list is read once when the view is created.
 * Each page change sets the current story in the shared story view model. Next-story events either
 * move the pager or close the stories, and the current story is cleared when the view goes away.
 */
package ru.taltavia.faktura.multibank.ui.fragment.stories_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import org.koin.android.ext.android.inject
import ru.taltavia.faktura.multibank.R
import ru.taltavia.faktura.multibank.model.Story
import ru.taltavia.faktura.multibank.ui.fragment.BaseFragment

/**
 * The stories of the main page, one page each, opened at the story tapped. The page shown is the
 * story that plays; when a story has played all its frames the next one is shown, and after the
 * last one the stories close (when shown: a screen opened from a story stays).
 */
class StoriesFragment : BaseFragment() {

    private val storiesViewModel: IStoriesFragmentViewModel by inject()
    private val storyViewModel: IStoryFragmentViewModel by inject()
    /**
     * Cleared in onDestroyView, so events that arrive later leave the pager alone.
     */
    private var pager: ViewPager? = null
    /**
     * The same ArrayList instance is given to the adapter, so pages and index lookups use one
     * snapshot.
     */
    private var stories: ArrayList<Story> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_stories, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A one-time snapshot; later changes to the stored list do not reach the pager. Empty when
        // nothing is stored.
        stories = ArrayList(storiesViewModel.storiesValue())
        val viewPager = view.findViewById<ViewPager>(R.id.stories_pager)
        pager = viewPager
        viewPager.adapter = StoriesAdapter(stories, childFragmentManager)
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // getOrNull turns an out-of-range position into null.
                storyViewModel.setCurrentStory(stories.getOrNull(position))
            }
        })

        // Clamped into the list. Example: number 7 with 3 stories opens index 2. With no stories
        // the upper bound is raised to 0, because coerceIn throws when the bound is below 0.
        val start = (arguments?.getInt(STORY_NUMBER_KEY) ?: 0).coerceIn(0, (stories.size - 1).coerceAtLeast(0))
        // Only on first creation; after recreation the page the pager restored is kept.
        if (savedInstanceState == null) viewPager.currentItem = start
        // Set here because onPageSelected is not called for the page shown at start.
        storyViewModel.setCurrentStory(stories.getOrNull(viewPager.currentItem))

        // A null next story, or one missing from this snapshot, gives -1 and closes the stories.
        storyViewModel.nextStoryData().observe(viewLifecycleOwner) { next ->
            val index = if (next == null) -1 else stories.indexOf(next)
            // the stories close themselves only while they are the screen shown (not under one opened from them)
            if (index >= 0) pager?.currentItem = index else if (!isHidden) onBackPressed()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        pager = null
        // Clears the current story so nothing counts as playing once the pager is gone.
        storyViewModel.setCurrentStory(null)
    }

    override fun setTitle() {
        setTitle(R.string.empty)
    }

    /**
     * Only the page on screen is resumed; neighbouring pages are kept but not resumed.
     */
    private class StoriesAdapter(private val stories: ArrayList<Story>, fragmentManager: FragmentManager) :
        FragmentStatePagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int = stories.size

        /**
         * Each page gets its own story and the whole snapshot.
         */
        override fun getItem(position: Int): Fragment = StoryFragment.newInstance(stories[position], stories)
    }

    companion object {
        private const val STORY_NUMBER_KEY = "story_number"

        /** The stories, opened at the story with this position in the list. */
        fun newInstance(storyNumber: Int): StoriesFragment = StoriesFragment().apply {
            // The position is read back in onViewCreated and clamped there.
            arguments = Bundle().apply { putInt(STORY_NUMBER_KEY, storyNumber) }
        }
    }
}
