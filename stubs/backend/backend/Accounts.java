/*
 * Backend replacement: the Accounts group. Log-in by e-mail and password, password reset request,
 * Facebook check and sign-in, registration, profile image upload and profile edit, all on table
 * "users" (one record per user holding both the User and the UserProfile fields).
 */
package backend;

import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.UUID;

class Accounts {

	static final String[] USER = { "id", "email", "token" };
	static final String[] PROFILE = { "firstname", "lastname", "dob", "gender", "address", "cellphone" };

	static void register() {
		Backend.register("login", req -> {
			JsonObject u = Store.find("users", "email", req.str("email").trim().toLowerCase());
			if (u == null) return Api.fail("User does not exist");
			if (u.get("password").getAsString().isEmpty() || !u.get("password").getAsString().equals(req.str("password"))) {
				return Api.fail("Invalid e-mail or password");
			}
			return signedIn(u, "Login successful");
		});
		Backend.register("forgot_password", req -> {
			JsonObject u = Store.find("users", "email", req.str("email").trim().toLowerCase());
			if (u == null) return Api.fail("No account with this e-mail");
			return Api.ok("Password reset instructions were sent to " + u.get("email").getAsString());
		});
		Backend.register("facebook_user_check", req -> {
			JsonObject u = req.str("fb_id").isEmpty() ? null : Store.find("users", "fb_id", req.str("fb_id"));
			return u == null ? Api.fail("User does not exist") : signedIn(u, "Login successful");
		});
		Backend.register("facebook_login", req -> {
			String fb = req.str("fb_id"), email = req.str("email").trim().toLowerCase();
			if (fb.isEmpty() || !email.contains("@")) return Api.fail("Facebook id and e-mail are required");
			JsonObject u = Store.find("users", "fb_id", fb);
			if (u == null && Store.find("users", "email", email) != null) return Api.fail("This e-mail belongs to another account");
			if (u == null) u = create(email, "", req.str("firstname"), req.str("lastname"), req.str("dob"), req.str("gender"));
			u.addProperty("fb_id", fb);
			return signedIn(u, "Login successful");
		});
		Backend.register("register", req -> {
			String email = req.str("email").trim().toLowerCase();
			if (req.str("first_name").trim().isEmpty() || req.str("last_name").trim().isEmpty() || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
				return failData("First name, last name and a valid e-mail are required");
			}
			if (req.str("password").length() < 8) return failData("Password must be at least 8 characters");
			if (Store.find("users", "email", email) != null) return failData("This e-mail is already registered");
			JsonObject u = create(email, req.str("password"), req.str("first_name").trim(), req.str("last_name").trim(),
					req.str("dob"), req.str("gender"));
			return signedIn(u, "Registration successful, you can now log in");
		});
		Backend.register("uploadImage", req -> {
			if (!req.str("id").isEmpty() && Store.find("users", "id", req.str("id")) == null) return Api.fail("Unknown user");
			byte[] img;
			try {
				img = Base64.getMimeDecoder().decode(req.str("img"));
			} catch (IllegalArgumentException e) {
				img = new byte[0];
			}
			String type = img.length > 3 && (img[0] & 0xFF) == 0xFF && (img[1] & 0xFF) == 0xD8 ? "image/jpeg"
					: img.length > 3 && img[0] == (byte) 0x89 && img[1] == 'P' ? "image/png" : null;
			if (type == null) return Api.fail("Not a JPEG or PNG image");
			JsonObject up = new JsonObject();
			up.addProperty("type", type);
			up.addProperty("data", Base64.getEncoder().encodeToString(img));
			Store.insert("uploads", up);
			String path = "eventuploads/users/" + up.get("id").getAsString() + (type.equals("image/png") ? ".png" : ".jpg");
			up.addProperty("path", path);
			JsonObject o = Api.ok("Image uploaded");
			o.addProperty("img", path);
			return o;
		});
		Backend.register("edit_user_profile", req -> {
			JsonObject u = Store.find("users", "id", req.str("id"));
			if (u == null || !u.get("token").getAsString().equals(req.str("token"))) return Api.fail("Invalid user or token");
			if (!u.get("password").getAsString().equals(req.str("old_password"))) return Api.fail("Old password is incorrect");
			if (req.str("password").length() < 8) return Api.fail("New password must be at least 8 characters");
			if (req.str("firstname").trim().isEmpty() || req.str("lastname").trim().isEmpty()) return Api.fail("First and last name are required");
			u.addProperty("firstname", req.str("firstname").trim());
			u.addProperty("lastname", req.str("lastname").trim());
			u.addProperty("dob", req.str("dob"));
			u.addProperty("gender", req.str("gender"));
			u.addProperty("password", req.str("password"));
			return Api.ok("Profile updated successfully");
		});
	}

	/** The LoginResponce answer for the user: data {User, UserProfile}. */
	static JsonObject signedIn(JsonObject u, String msg) {
		JsonObject user = new JsonObject(), profile = new JsonObject(), data = new JsonObject();
		for (String k : USER) if (u.has(k)) user.add(k, u.get(k));
		for (String k : PROFILE) if (u.has(k)) profile.add(k, u.get(k));
		profile.add("id", u.get("id"));
		profile.add("user_id", u.get("id"));
		data.add("User", user);
		data.add("UserProfile", profile);
		JsonObject o = Api.ok(msg);
		o.add("data", data);
		return o;
	}

	private static JsonObject create(String email, String password, String first, String last, String dob, String gender) {
		JsonObject u = new JsonObject();
		u.addProperty("email", email);
		u.addProperty("password", password);
		u.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
		u.addProperty("firstname", first);
		u.addProperty("lastname", last);
		u.addProperty("dob", dob);
		u.addProperty("gender", gender);
		return Store.insert("users", u);
	}

	/** A failure that still carries "data", which SignUp needs before it shows the message. */
	private static JsonObject failData(String msg) {
		JsonObject o = Api.fail(msg);
		o.addProperty("data", "");
		return o;
	}
}
