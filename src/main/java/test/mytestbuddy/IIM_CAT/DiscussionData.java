/*
 * Read-only record of one discussion: there are no setters, so values come only from
 * deserialization, and renaming a field breaks its match with the JSON key.
 */
package test.mytestbuddy.IIM_CAT;

/**
 * One forum discussion as the web service's JSON gives it; gson fills the fields by their names.
 */
public class DiscussionData {

	private String ForumId;
	private String Title;
	private String Description;
	private String Name;
	private String PortraitName;
	/**
	 * Kept as the server's text; nothing here parses it as a date.
	 */
	private String CreateDateTime;

	public String getForumId() {
		return ForumId;
	}

	public String getTitle() {
		return Title;
	}

	public String getDescription() {
		return Description;
	}

	public String getName() {
		return Name;
	}

	public String getPortraitName() {
		return PortraitName;
	}

	public String getCreateDateTime() {
		return CreateDateTime;
	}
}
