/*
 * Carries one story analytics event, writes its fields into a Request and can travel through a
 * Parcel. appendParametrs derives one-based positions by finding the frame within its story and
 * the story within the list. The event name serves as the action code and also decides whether the
 * link is sent as buttonURL or linkURL. writeToParcel and CREATOR must keep the same field order,
 * with the story list written as a count followed by its items.
 */
package ru.taltavia.faktura.multibank.model.freport

import android.os.Parcel
import android.os.Parcelable
import ru.taltavia.faktura.multibank.api.datadroid.request.Request
import ru.taltavia.faktura.multibank.model.Story
import ru.taltavia.faktura.multibank.model.StoryFrame
import ru.taltavia.faktura.multibank.model.User

/**
 * @param linkURL  Ссылка на историю
 * В случае события StoryLinkClick заполняется как linkURL, в случае StoryButtonClick — как buttonURL
 */
class StoryFReport(val eventName: String,
                   val deviceID: String,
                   val storyFrame: StoryFrame,
                   val story: Story,
                   val storiesList: List<Story>,
                   val linkURL: String? = null): FReportParams, Parcelable {

    override fun appendParametrs(request: Request) = with(request) {
        appendParameter("userID", User.USER_ID)
        appendParameter("deviceID", deviceID)
        // Positions are one-based, so the third frame gives 3; a frame missing from the story
        // gives indexOf -1, so 0 is sent.
        appendParameter("frameNumber", story.storyFrames.indexOf(storyFrame) + 1)
        appendParameter("frameTotal", story.storyFrames.size)
        appendParameter("storyNumber", storiesList.indexOf(story) + 1)
        appendParameter("storyTotal", storiesList.size)
        appendParameter("storyTitle", story.previewTitle)
        // Only these two event names send the link; any other event leaves it out even when
        // linkURL is set.
        when (eventName) {
            "story.button.click" -> appendParameter("buttonURL", linkURL)
            "story.link.click" -> appendParameter("linkURL", linkURL)
        }
    }

    override fun getActionCode(): String {
        return eventName
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(eventName)
        dest.writeString(deviceID)
        dest.writeParcelable(storyFrame, flags)
        dest.writeParcelable(story, flags)
        // The count comes first so that createFromParcel knows how many stories to read back.
        dest.writeInt(storiesList.size)
        for (stories in storiesList) {
            dest.writeParcelable(stories, flags)
        }
        dest.writeString(linkURL)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StoryFReport> = object : Parcelable.Creator<StoryFReport> {
            override fun createFromParcel(source: Parcel): StoryFReport {
                // Fields are read in exactly the order writeToParcel wrote them; changing one side
                // without the other misreads every later field.
                return StoryFReport(
                    eventName = source.readString(),
                    deviceID = source.readString(),
                    storyFrame = source.readParcelable(StoryFReport::class.java.classLoader),
                    story = source.readParcelable(StoryFReport::class.java.classLoader),
                    storiesList = mutableListOf<Story>().apply {
                        val size = source.readInt()
                        repeat(size) {
                            add(source.readParcelable(StoryFReport::class.java.classLoader))
                        }
                    },
                    linkURL = source.readString(),
                )
            }

            override fun newArray(size: Int): Array<StoryFReport?> {
                return arrayOfNulls(size)
            }
        }
    }
}
