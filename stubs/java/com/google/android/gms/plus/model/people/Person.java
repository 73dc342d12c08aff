// Stand-in for Play Services' Plus Person, used by Login.getProfileInformation. A test makes one
// and hands it to GoogleApiClient.setSignedInAccount.
package com.google.android.gms.plus.model.people;

public final class Person {
	private final String id, displayName, birthday, url;
	private final int gender;
	private final Image image;

	/** gender: 0 male, 1 female; birthday, url and imageUrl may be null. */
	public Person(String id, String displayName, int gender, String birthday, String url, String imageUrl) {
		this.id = id;
		this.displayName = displayName;
		this.gender = gender;
		this.birthday = birthday;
		this.url = url;
		// The image keeps no URL, so imageUrl only decides whether getImage is null, while Plus's
		// Image has getUrl.
		image = imageUrl == null ? null : new Image();
	}

	public static final class Image {

		Image() {
		}
	}

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getUrl() {
		return url;
	}

	public Image getImage() {
		return image;
	}

	public int getGender() {
		return gender;
	}
}
