package com.norbevik;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's camera-search and radar-parsing library, which can't be had. It keeps
 * the members the app calls and does their work on its own plain formats.
 *
 * Camera data: the first line is the data version, then one camera a line, "lon lat direction
 * limit voiceCode", position in degrees x 100000 and direction in degrees (the heading of the
 * traffic it watches). A camera is reported while it lies ahead of the car within 800 m, faces the
 * car's heading within 45 degrees and its voice code lies in the search range. Its voice code is
 * given once per approach.
 *
 * Radar packets: the two header bytes 0xAA 0x54, then band type (0 none, 1 K, 2 X, 3 KA, 4 KU,
 * 5 laser), strength (0 to 4) and a mute flag.
 */
public class SearchCamera {

	private static final double ALERT_DISTANCE = 800.0;
	private static final double MAX_ANGLE = 45.0;
	private static final double EARTH_RADIUS = 6371000.0;

	private String version = "";
	// lon, lat, direction, limit, voice code
	private final List<long[]> cameras = new ArrayList<long[]>();
	private int rangeFrom = 0;
	private int rangeTo = 255;

	private int gpsFixed;
	private short heading;
	private long longitude;
	private long latitude;

	private int findCamera;
	private int speedLimit;
	private short distance;
	private short voiceCode;
	private long[] announced;

	private int radarMode;
	private byte[] packet = new byte[0];
	private int radarConnected;
	private int needMute;
	private int radarType;
	private int radarStrength;

	public int cameraInit(String path) {
		cameraDeInit();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					new FileInputStream(path), "UTF-8"));
			String line = reader.readLine();
			String readVersion = line == null ? "" : line.trim();
			while ((line = reader.readLine()) != null) {
				String[] fields = line.trim().split("\\s+");
				if (fields.length == 5) {
					long[] camera = new long[5];
					for (int i = 0; i < 5; i++) {
						camera[i] = Long.parseLong(fields[i]);
					}
					cameras.add(camera);
				}
			}
			reader.close();
			version = readVersion;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			cameras.clear();
		}
		return cameras.size();
	}

	public String cameraGetVersion() {
		return version;
	}

	public void cameraDeInit() {
		cameras.clear();
		version = "";
		announced = null;
	}

	public void cameraSetSearchRange(int from, int to) {
		rangeFrom = from;
		rangeTo = to;
	}

	public void radarSetMode(int mode) {
		radarMode = mode;
	}

	public void setGPSINFO(int fixed, int speed, short heading, long lon, long lat) {
		this.gpsFixed = fixed;
		this.heading = heading;
		this.longitude = lon;
		this.latitude = lat;
	}

	public void CameraSearch(long time) {
		findCamera = 0;
		speedLimit = 0;
		distance = 0;
		voiceCode = 0;
		long[] nearest = null;
		double nearestDistance = ALERT_DISTANCE;
		if (gpsFixed != 0) {
			for (long[] camera : cameras) {
				if (camera[4] < rangeFrom || camera[4] > rangeTo
						|| angleBetween(heading, camera[2]) > MAX_ANGLE) {
					continue;
				}
				double d = getGPS_CalcDistance(longitude, latitude, camera[0], camera[1]);
				// Within a metre the camera is reached; otherwise it must still lie ahead.
				if (d <= nearestDistance && (d < 1.0 || angleBetween(heading,
						bearing(longitude, latitude, camera[0], camera[1])) <= MAX_ANGLE)) {
					nearest = camera;
					nearestDistance = d;
				}
			}
		}
		if (nearest == null) {
			announced = null;
			return;
		}
		findCamera = 1;
		speedLimit = (int) nearest[3];
		distance = (short) Math.round(nearestDistance);
		if (nearest != announced) {
			announced = nearest;
			voiceCode = (short) nearest[4];
		}
	}

	public int getbFindCamera() {
		return findCamera;
	}

	public int getbCameraSpeedLimite() {
		return speedLimit;
	}

	public short getwDisToCamera() {
		return distance;
	}

	public short getwVoiceCode() {
		return voiceCode;
	}

	/**
	 * Great-circle distance in metres between two points given in degrees x 100000, longitude
	 * first.
	 */
	public double getGPS_CalcDistance(long lon1, long lat1, long lon2, long lat2) {
		double phi1 = Math.toRadians(lat1 / 100000.0);
		double phi2 = Math.toRadians(lat2 / 100000.0);
		double dPhi = phi2 - phi1;
		double dLambda = Math.toRadians((lon2 - lon1) / 100000.0);
		double a = Math.sin(dPhi / 2) * Math.sin(dPhi / 2) + Math.cos(phi1)
				* Math.cos(phi2) * Math.sin(dLambda / 2) * Math.sin(dLambda / 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.min(1.0, Math.sqrt(a)));
	}

	public void radarParseData(byte[] data, int length) {
		packet = new byte[Math.max(0, Math.min(length, data.length))];
		System.arraycopy(data, 0, packet, 0, packet.length);
	}

	public void radarUpdateStatus() {
		boolean valid = packet.length >= 5 && packet[0] == (byte) 0xAA && packet[1] == 0x54;
		radarConnected = valid ? 1 : 0;
		radarType = valid && radarMode != 0 ? packet[2] : 0;
		radarStrength = valid ? packet[3] : 0;
		needMute = valid ? packet[4] : 0;
	}

	public int getISRadarConnected() {
		return radarConnected;
	}

	public int getISNeedMute() {
		return needMute;
	}

	public int getnRadarType() {
		return radarType;
	}

	public int getnRadarStrength() {
		return radarStrength;
	}

	private static double bearing(long lon1, long lat1, long lon2, long lat2) {
		double phi1 = Math.toRadians(lat1 / 100000.0);
		double phi2 = Math.toRadians(lat2 / 100000.0);
		double dLambda = Math.toRadians((lon2 - lon1) / 100000.0);
		double y = Math.sin(dLambda) * Math.cos(phi2);
		double x = Math.cos(phi1) * Math.sin(phi2) - Math.sin(phi1) * Math.cos(phi2)
				* Math.cos(dLambda);
		return (Math.toDegrees(Math.atan2(y, x)) + 360.0) % 360.0;
	}

	private static double angleBetween(double a, double b) {
		double d = Math.abs(a - b) % 360.0;
		return d > 180.0 ? 360.0 - d : d;
	}
}
