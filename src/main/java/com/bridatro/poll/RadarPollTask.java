/*
 * Runs one polling pass against a radar connection. It reads a packet from LeiDaService's socket,
 * hands it to MainPage.cameraSearch for parsing, broadcasts the parsed status, and turns a
 * detected radar type into a voice code queued on LeiDaService.commandQueue. The same pass then
 * takes at most one queued code, pauses local music if it is playing, starts the sound service
 * with that code, and resumes the music once no prompt is active. Static per-band alerted flags in
 * LeiDaService decide between a first-alert code and a repeat code, and are cleared when no radar
 * type is reported. A pass that finishes posts service.checkRunnable again after 200 ms; any
 * exception closes the socket, broadcasts a disconnected state and cancels that callback.
 */
package com.bridatro.poll;

import android.content.Intent;
import android.os.Bundle;

import com.daldeto.mp3.LocalPlayService;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

// 雷达数据分析与指令决策进程
final class RadarPollTask implements Runnable {

	/**
	 * The owning service. The socket, buffers, queue state and the handler used for rescheduling
	 * are all read from it, so this task holds no state of its own beyond this reference.
	 */
	private LeiDaService service = null;

	/**
	 * Only stores the service reference; nothing is read or started until run is called.
	 */
	RadarPollTask(LeiDaService service) {
		this.service = service;
	}

	/**
	 * One full pass: read, parse, broadcast, decide, play, then reschedule. Each call reads from
	 * the socket once, offers at most one entry to the command queue and polls at most one, so a
	 * backlog drains one entry per pass.
	 */
	@Override
	public void run() {

		// 1、接收并解析雷达发射过来的数据包
		try {
			// The stream is fetched from the socket on every pass and stored on the service. Any
			// exception here or in the later steps skips the rest of the pass and lands in the
			// catch block, which reports a disconnection.
			service.inputStream = service.socket.getInputStream();
			// read blocks until data arrives. It may fill only part of readBuffer and returns -1
			// at end of stream. readLength passes that count to the parser unchanged.
			service.readLength = service.inputStream.read(service.readBuffer);
			// packetHeader is written after the read and before parsing, so it is sent once per
			// pass. A failed write also ends the pass in the catch block, before any status is
			// broadcast.
			service.socket.getOutputStream().write(service.packetHeader);

			// Parsing and the status update run in this order, and both run before any getter
			// below is read. As a result, the values that are broadcast and acted on come after
			// this pass's bytes have reached the parser.
			MainPage.cameraSearch.radarParseData(service.readBuffer, service.readLength);
			MainPage.cameraSearch.radarUpdateStatus();

			// The four values are copied into locals once, so the broadcast and every branch below
			// work from the same snapshot.
			int ISRadarConnected = MainPage.cameraSearch.getISRadarConnected();
			int ISNeedMute = MainPage.cameraSearch.getISNeedMute();
			int nRadarType = MainPage.cameraSearch.getnRadarType();
			int nRadarStrength = MainPage.cameraSearch.getnRadarStrength();

			// 连接雷达成功
			service.connectionState = 1;

			// 将接收的雷达报警信息通知服务调用者（UI页面）
			Intent broadcastIntent = new Intent();
			// The catch block uses the same action string for its broadcast, but that broadcast
			// carries only isConnection. The other four keys are present only in this success
			// broadcast.
			broadcastIntent.setAction("zenlance");
			Bundle bundle = new Bundle();
			// connectionState was set to 1 just above, so every pass that gets this far broadcasts
			// 1.
			bundle.putInt("isConnection", service.connectionState);
			bundle.putInt("ISRadarConnected", ISRadarConnected);
			bundle.putInt("ISNeedMute", ISNeedMute);
			bundle.putInt("RadarType", nRadarType);
			bundle.putInt("RadarStrength", nRadarStrength);
			broadcastIntent.putExtras(bundle);
			// The broadcast goes out before any alert decision. Listeners therefore see the status
			// of every parsed packet, including packets that lead to no voice prompt.
			service.sendBroadcast(broadcastIntent);


			// Voice alerts are considered only when a radar type is reported and flowMode is not
			// 0; otherwise the else branch clears all five alerted flags. A flowMode outside 1 to
			// 3, or flowMode 3 below speed 40, falls through with nothing queued and the flags
			// left as they are.
			if (nRadarType != 0 && MainPage.flowMode != 0) {
				// flowMode 1 and 2 share one rule set. muteMode picks a minimum speed (none for 0,
				// then 30, 40, 50 and 60 for 1 to 4); below it, nothing is queued. Example:
				// muteMode 2 at speed 35 queues nothing and leaves the flags unchanged, while at
				// speed 45 the band checks run.
				if (MainPage.flowMode == 1 || MainPage.flowMode == 2) {
					// 静音模式
					if (MainPage.muteMode == 0) {
						// muteMode 0 has no speed check. With ISNeedMute 0, the first pass that
						// sees a band queues that band's first-alert code and sets its flag. Later
						// passes queue the band's repeat code until the flags are cleared. Type 1
						// gives 1001 then 1005, 2 gives 1000 then 1006, 3 gives 1002 then 1007, 4
						// gives 1003 then 1008, and 5 gives 1004 then 1009.
						if (nRadarType == 1) {
							// A nonzero ISNeedMute skips queueing for this pass but neither sets
							// nor clears the flag. A later unmuted pass therefore still gets the
							// first-alert code if none was queued yet.
							if (ISNeedMute == 0) {
								if (LeiDaService.kBandAlerted == 0) {
									// A new map is built for each entry and also stored in
									// service.dataMap. The queue holds that new map, so when a
									// later pass replaces service.dataMap, entries already waiting
									// are not changed.
									service.dataMap = new HashMap<String, Object>();
									service.dataMap.put("time", new Date().getTime());
									service.dataMap.put("voiceCode", 1001);
									LeiDaService.commandQueue.offer(service.dataMap);
									// The flag is static on LeiDaService, so it carries over
									// between passes and task instances. In this file it is
									// cleared only by the reset branch further down.
									LeiDaService.kBandAlerted = 1;
								} else {
									// Repeat path: the band has already been announced, so its
									// follow-up code is queued on each further qualifying pass,
									// one entry per pass.
									service.dataMap = new HashMap<String, Object>();
									service.dataMap.put("time", new Date().getTime());
									service.dataMap.put("voiceCode", 1005);
									LeiDaService.commandQueue.offer(service.dataMap);
								}
							}
						} else if (nRadarType == 2) {
							if (ISNeedMute == 0) {
								if (LeiDaService.xBandAlerted == 0) {
									service.dataMap = new HashMap<String, Object>();
									service.dataMap.put("time", new Date().getTime());
									service.dataMap.put("voiceCode", 1000);
									LeiDaService.commandQueue.offer(service.dataMap);
									LeiDaService.xBandAlerted = 1;
								} else {
									service.dataMap = new HashMap<String, Object>();
									service.dataMap.put("time", new Date().getTime());
									service.dataMap.put("voiceCode", 1006);
									LeiDaService.commandQueue.offer(service.dataMap);
								}
							}
						} else if (nRadarType == 3) {
							if (ISNeedMute == 0) {
								if (LeiDaService.kaBandAlerted == 0) {
									service.dataMap = new HashMap<String, Object>();
									service.dataMap.put("time", new Date().getTime());
									service.dataMap.put("voiceCode", 1002);
									LeiDaService.commandQueue.offer(service.dataMap);
									LeiDaService.kaBandAlerted = 1;
								} else {
									service.dataMap = new HashMap<String, Object>();
									service.dataMap.put("time", new Date().getTime());
									service.dataMap.put("voiceCode", 1007);
									LeiDaService.commandQueue.offer(service.dataMap);
								}
							}
						} else if (nRadarType == 4) {
							if (ISNeedMute == 0) {
								if (LeiDaService.kuBandAlerted == 0) {
									service.dataMap = new HashMap<String, Object>();
									service.dataMap.put("time", new Date().getTime());
									service.dataMap.put("voiceCode", 1003);
									LeiDaService.commandQueue.offer(service.dataMap);
									LeiDaService.kuBandAlerted = 1;
								} else {
									service.dataMap = new HashMap<String, Object>();
									service.dataMap.put("time", new Date().getTime());
									service.dataMap.put("voiceCode", 1008);
									LeiDaService.commandQueue.offer(service.dataMap);
								}
							}
						} else if (nRadarType == 5) {
							if (ISNeedMute == 0) {
								if (LeiDaService.laserAlerted == 0) {
									service.dataMap = new HashMap<String, Object>();
									service.dataMap.put("time", new Date().getTime());
									service.dataMap.put("voiceCode", 1004);
									LeiDaService.commandQueue.offer(service.dataMap);
									LeiDaService.laserAlerted = 1;
								} else {
									service.dataMap = new HashMap<String, Object>();
									service.dataMap.put("time", new Date().getTime());
									service.dataMap.put("voiceCode", 1009);
									LeiDaService.commandQueue.offer(service.dataMap);
								}
							}
						}
					}
					// 静音模式
					else if (MainPage.muteMode == 1) {
						// muteMode 1 runs the band checks only at speed 30 or more; the branches
						// inside match muteMode 0. Example: speed 29 queues nothing, while speed
						// 30 proceeds.
						if (MainPage.speed >= 30) {
							if (nRadarType == 1) {
								if (ISNeedMute == 0) {
									if (LeiDaService.kBandAlerted == 0) {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1001);
										LeiDaService.commandQueue.offer(service.dataMap);
										LeiDaService.kBandAlerted = 1;
									} else {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1005);
										LeiDaService.commandQueue.offer(service.dataMap);
									}
								}
							} else if (nRadarType == 2) {
								if (ISNeedMute == 0) {
									if (LeiDaService.xBandAlerted == 0) {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1000);
										LeiDaService.commandQueue.offer(service.dataMap);
										LeiDaService.xBandAlerted = 1;
									} else {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1006);
										LeiDaService.commandQueue.offer(service.dataMap);
									}
								}
							} else if (nRadarType == 3) {
								if (ISNeedMute == 0) {
									if (LeiDaService.kaBandAlerted == 0) {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1002);
										LeiDaService.commandQueue.offer(service.dataMap);
										LeiDaService.kaBandAlerted = 1;
									} else {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1007);
										LeiDaService.commandQueue.offer(service.dataMap);
									}
								}
							} else if (nRadarType == 4) {
								if (ISNeedMute == 0) {
									if (LeiDaService.kuBandAlerted == 0) {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1003);
										LeiDaService.commandQueue.offer(service.dataMap);
										LeiDaService.kuBandAlerted = 1;
									} else {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1008);
										LeiDaService.commandQueue.offer(service.dataMap);
									}
								}
							} else if (nRadarType == 5) {
								if (ISNeedMute == 0) {
									if (LeiDaService.laserAlerted == 0) {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1004);
										LeiDaService.commandQueue.offer(service.dataMap);
										LeiDaService.laserAlerted = 1;
									} else {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1009);
										LeiDaService.commandQueue.offer(service.dataMap);
									}
								}
							}
						}
					}
					// 静音模式
					else if (MainPage.muteMode == 2) {
						// Same band handling as muteMode 0, run only at speed 40 or more.
						if (MainPage.speed >= 40) {
							if (nRadarType == 1) {
								if (ISNeedMute == 0) {
									if (LeiDaService.kBandAlerted == 0) {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1001);
										LeiDaService.commandQueue.offer(service.dataMap);
										LeiDaService.kBandAlerted = 1;
									} else {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1005);
										LeiDaService.commandQueue.offer(service.dataMap);
									}
								}
							} else if (nRadarType == 2) {
								if (ISNeedMute == 0) {
									if (LeiDaService.xBandAlerted == 0) {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1000);
										LeiDaService.commandQueue.offer(service.dataMap);
										LeiDaService.xBandAlerted = 1;
									} else {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1006);
										LeiDaService.commandQueue.offer(service.dataMap);
									}
								}
							} else if (nRadarType == 3) {
								if (ISNeedMute == 0) {
									if (LeiDaService.kaBandAlerted == 0) {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1002);
										LeiDaService.commandQueue.offer(service.dataMap);
										LeiDaService.kaBandAlerted = 1;
									} else {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1007);
										LeiDaService.commandQueue.offer(service.dataMap);
									}
								}
							} else if (nRadarType == 4) {
								if (ISNeedMute == 0) {
									if (LeiDaService.kuBandAlerted == 0) {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1003);
										LeiDaService.commandQueue.offer(service.dataMap);
										LeiDaService.kuBandAlerted = 1;
									} else {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1008);
										LeiDaService.commandQueue.offer(service.dataMap);
									}
								}
							} else if (nRadarType == 5) {
								if (ISNeedMute == 0) {
									if (LeiDaService.laserAlerted == 0) {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1004);
										LeiDaService.commandQueue.offer(service.dataMap);
										LeiDaService.laserAlerted = 1;
									} else {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1009);
										LeiDaService.commandQueue.offer(service.dataMap);
									}
								}
							}
						}
					}
					// 静音模式
					else if (MainPage.muteMode == 3) {
						// Same band handling, run only at speed 50 or more.
						if (MainPage.speed >= 50) {
							if (nRadarType == 1) {
								if (ISNeedMute == 0) {
									if (LeiDaService.kBandAlerted == 0) {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1001);
										LeiDaService.commandQueue.offer(service.dataMap);
										LeiDaService.kBandAlerted = 1;
									} else {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1005);
										LeiDaService.commandQueue.offer(service.dataMap);
									}
								}
							} else if (nRadarType == 2) {
								if (ISNeedMute == 0) {
									if (LeiDaService.xBandAlerted == 0) {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1000);
										LeiDaService.commandQueue.offer(service.dataMap);
										LeiDaService.xBandAlerted = 1;
									} else {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1006);
										LeiDaService.commandQueue.offer(service.dataMap);
									}
								}
							} else if (nRadarType == 3) {
								if (ISNeedMute == 0) {
									if (LeiDaService.kaBandAlerted == 0) {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1002);
										LeiDaService.commandQueue.offer(service.dataMap);
										LeiDaService.kaBandAlerted = 1;
									} else {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1007);
										LeiDaService.commandQueue.offer(service.dataMap);
									}
								}
							} else if (nRadarType == 4) {
								if (ISNeedMute == 0) {
									if (LeiDaService.kuBandAlerted == 0) {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1003);
										LeiDaService.commandQueue.offer(service.dataMap);
										LeiDaService.kuBandAlerted = 1;
									} else {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1008);
										LeiDaService.commandQueue.offer(service.dataMap);
									}
								}
							} else if (nRadarType == 5) {
								if (ISNeedMute == 0) {
									if (LeiDaService.laserAlerted == 0) {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1004);
										LeiDaService.commandQueue.offer(service.dataMap);
										LeiDaService.laserAlerted = 1;
									} else {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1009);
										LeiDaService.commandQueue.offer(service.dataMap);
									}
								}
							}
						}
					}
					// 静音模式
					else if (MainPage.muteMode == 4) {
						// Same band handling, run only at speed 60 or more, the highest threshold.
						// A muteMode above 4 matches no branch and queues nothing.
						if (MainPage.speed >= 60) {
							if (nRadarType == 1) {
								if (ISNeedMute == 0) {
									if (LeiDaService.kBandAlerted == 0) {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1001);
										LeiDaService.commandQueue.offer(service.dataMap);
										LeiDaService.kBandAlerted = 1;
									} else {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1005);
										LeiDaService.commandQueue.offer(service.dataMap);
									}
								}
							} else if (nRadarType == 2) {
								if (ISNeedMute == 0) {
									if (LeiDaService.xBandAlerted == 0) {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1000);
										LeiDaService.commandQueue.offer(service.dataMap);
										LeiDaService.xBandAlerted = 1;
									} else {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1006);
										LeiDaService.commandQueue.offer(service.dataMap);
									}
								}
							} else if (nRadarType == 3) {
								if (ISNeedMute == 0) {
									if (LeiDaService.kaBandAlerted == 0) {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1002);
										LeiDaService.commandQueue.offer(service.dataMap);
										LeiDaService.kaBandAlerted = 1;
									} else {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1007);
										LeiDaService.commandQueue.offer(service.dataMap);
									}
								}
							} else if (nRadarType == 4) {
								if (ISNeedMute == 0) {
									if (LeiDaService.kuBandAlerted == 0) {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1003);
										LeiDaService.commandQueue.offer(service.dataMap);
										LeiDaService.kuBandAlerted = 1;
									} else {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1008);
										LeiDaService.commandQueue.offer(service.dataMap);
									}
								}
							} else if (nRadarType == 5) {
								if (ISNeedMute == 0) {
									if (LeiDaService.laserAlerted == 0) {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1004);
										LeiDaService.commandQueue.offer(service.dataMap);
										LeiDaService.laserAlerted = 1;
									} else {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1009);
										LeiDaService.commandQueue.offer(service.dataMap);
									}
								}
							}
						}
					}
				} else if (MainPage.flowMode == 3 && MainPage.speed >= 40) {
					// 车速在40~100之间时需达到设定车速才播报，超过100时直接播报
					if (MainPage.speed >= 40 && MainPage.speed <= 100) {
						// flowMode 3 reaches this branch only at speed 40 or more. Between 40 and
						// 100 inclusive, the speed must also reach cameraSpeedLimit. Example:
						// speed 70 with a limit of 80 queues nothing, while speed 85 queues. At
						// exactly 100 this limit check still applies.
						if (MainPage.speed >= MainPage.cameraSpeedLimit) {
							if (nRadarType == 1) {
								if (ISNeedMute == 0) {
									if (LeiDaService.kBandAlerted == 0) {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1001);
										LeiDaService.commandQueue.offer(service.dataMap);
										LeiDaService.kBandAlerted = 1;
									} else {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1005);
										LeiDaService.commandQueue.offer(service.dataMap);
									}
								}
							} else if (nRadarType == 2) {
								if (ISNeedMute == 0) {
									if (LeiDaService.xBandAlerted == 0) {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1000);
										LeiDaService.commandQueue.offer(service.dataMap);
										LeiDaService.xBandAlerted = 1;
									} else {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1006);
										LeiDaService.commandQueue.offer(service.dataMap);
									}
								}
							} else if (nRadarType == 3) {
								if (ISNeedMute == 0) {
									if (LeiDaService.kaBandAlerted == 0) {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1002);
										LeiDaService.commandQueue.offer(service.dataMap);
										LeiDaService.kaBandAlerted = 1;
									} else {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1007);
										LeiDaService.commandQueue.offer(service.dataMap);
									}
								}
							} else if (nRadarType == 4) {
								if (ISNeedMute == 0) {
									if (LeiDaService.kuBandAlerted == 0) {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1003);
										LeiDaService.commandQueue.offer(service.dataMap);
										LeiDaService.kuBandAlerted = 1;
									} else {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1008);
										LeiDaService.commandQueue.offer(service.dataMap);
									}
								}
							} else if (nRadarType == 5) {
								if (ISNeedMute == 0) {
									if (LeiDaService.laserAlerted == 0) {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1004);
										LeiDaService.commandQueue.offer(service.dataMap);
										LeiDaService.laserAlerted = 1;
									} else {
										service.dataMap = new HashMap<String, Object>();
										service.dataMap.put("time", new Date().getTime());
										service.dataMap.put("voiceCode", 1009);
										LeiDaService.commandQueue.offer(service.dataMap);
									}
								}
							}
						}
					} else if (MainPage.speed > 100) {
						// Above 100 the band checks run with no limit comparison. For example,
						// speed 120 alerts even when cameraSpeedLimit is higher.
						if (nRadarType == 1) {
							if (ISNeedMute == 0) {
								if (LeiDaService.kBandAlerted == 0) {
									service.dataMap = new HashMap<String, Object>();
									service.dataMap.put("time", new Date().getTime());
									service.dataMap.put("voiceCode", 1001);
									LeiDaService.commandQueue.offer(service.dataMap);
									LeiDaService.kBandAlerted = 1;
								} else {
									service.dataMap = new HashMap<String, Object>();
									service.dataMap.put("time", new Date().getTime());
									service.dataMap.put("voiceCode", 1005);
									LeiDaService.commandQueue.offer(service.dataMap);
								}
							}
						} else if (nRadarType == 2) {
							if (ISNeedMute == 0) {
								if (LeiDaService.xBandAlerted == 0) {
									service.dataMap = new HashMap<String, Object>();
									service.dataMap.put("time", new Date().getTime());
									service.dataMap.put("voiceCode", 1000);
									LeiDaService.commandQueue.offer(service.dataMap);
									LeiDaService.xBandAlerted = 1;
								} else {
									service.dataMap = new HashMap<String, Object>();
									service.dataMap.put("time", new Date().getTime());
									service.dataMap.put("voiceCode", 1006);
									LeiDaService.commandQueue.offer(service.dataMap);
								}
							}
						} else if (nRadarType == 3) {
							if (ISNeedMute == 0) {
								if (LeiDaService.kaBandAlerted == 0) {
									service.dataMap = new HashMap<String, Object>();
									service.dataMap.put("time", new Date().getTime());
									service.dataMap.put("voiceCode", 1002);
									LeiDaService.commandQueue.offer(service.dataMap);
									LeiDaService.kaBandAlerted = 1;
								} else {
									service.dataMap = new HashMap<String, Object>();
									service.dataMap.put("time", new Date().getTime());
									service.dataMap.put("voiceCode", 1007);
									LeiDaService.commandQueue.offer(service.dataMap);
								}
							}
						} else if (nRadarType == 4) {
							if (ISNeedMute == 0) {
								if (LeiDaService.kuBandAlerted == 0) {
									service.dataMap = new HashMap<String, Object>();
									service.dataMap.put("time", new Date().getTime());
									service.dataMap.put("voiceCode", 1003);
									LeiDaService.commandQueue.offer(service.dataMap);
									LeiDaService.kuBandAlerted = 1;
								} else {
									service.dataMap = new HashMap<String, Object>();
									service.dataMap.put("time", new Date().getTime());
									service.dataMap.put("voiceCode", 1008);
									LeiDaService.commandQueue.offer(service.dataMap);
								}
							}
						} else if (nRadarType == 5) {
							if (ISNeedMute == 0) {
								if (LeiDaService.laserAlerted == 0) {
									service.dataMap = new HashMap<String, Object>();
									service.dataMap.put("time", new Date().getTime());
									service.dataMap.put("voiceCode", 1004);
									LeiDaService.commandQueue.offer(service.dataMap);
									LeiDaService.laserAlerted = 1;
								} else {
									service.dataMap = new HashMap<String, Object>();
									service.dataMap.put("time", new Date().getTime());
									service.dataMap.put("voiceCode", 1009);
									LeiDaService.commandQueue.offer(service.dataMap);
								}
							}
						}
					}
				}
			} else {
				// Reached when no radar type is reported or flowMode is 0. Clearing all five flags
				// makes the next detection of any band start again with its first-alert code. For
				// example, passes reporting type 1, then type 0, then type 1 queue 1001, nothing,
				// then 1001 again, not 1005.
				LeiDaService.kBandAlerted = 0;
				LeiDaService.kaBandAlerted = 0;
				LeiDaService.xBandAlerted = 0;
				LeiDaService.kuBandAlerted = 0;
				LeiDaService.laserAlerted = 0;
			}

			// 雷达语音播报状态改变为静音时，终止播放语音，唤醒音乐播放线程
			if (MainPage.flowMode == 0) {
				// With flowMode 0 the queue is not polled, so entries queued earlier stay waiting.
				// Setting promptActive to false lets the resume step below restart music that this
				// task paused.
				service.promptActive = false;
			} else {
				// This local map is separate from service.dataMap; poll takes one entry, or
				// returns null when the queue is empty. If the queue was empty before the decision
				// block above offered an entry, the entry taken now is the code queued in this
				// same pass.
				Map<String, Object> dataMap = (Map<String, Object>) LeiDaService.commandQueue.poll();
				if (dataMap != null) {
					// The parse expects voiceCode to hold an integer, and the entries built above
					// always store an Integer. A missing or non-numeric value throws, and the
					// catch block then handles it like a connection failure, closing the socket.
					int voiceCode = Integer.parseInt(dataMap.get("voiceCode").toString());
					// musicPaused 1 records that this task paused the music, so that only music
					// paused here is resumed later. It is set only if music was actually playing.
					if (LocalPlayService.player.isPlaying()) {
						LeiDaService.musicPaused = 1;
						// Music is paused before the sound service is started, so the prompt
						// begins with local playback already stopped.
						LocalPlayService.player.pause();
					}
					// promptActive stays true while a prompt is handled, which keeps the music paused.
					// If SoundService is still playing, the polled entry is dropped, not put back.
					service.promptActive = true;
					if (!SoundService.player.isPlaying()) {
						// The code is passed as its string form under the extra key dsa.
						// soundIntent is static and shared, so each start overwrites the previous
						// value of that extra.
						String dsa = dataMap.get("voiceCode").toString();
						LeiDaService.soundIntent.putExtra("dsa", dsa);
						service.startService(LeiDaService.soundIntent);
						// After a prompt starts, this thread waits according to signal strength:
						// strength 2 waits 200 ms, any value below 2 waits 400 ms, and 3 or more
						// does not wait. The wait blocks the thread running this pass, and the 200
						// ms reschedule at the end comes on top of it.
						if (nRadarStrength == 2) {
							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
								// An interrupt only prints the stack trace, and the pass then
								// continues as if the wait had finished.
								e.printStackTrace();
							}
						} else if (nRadarStrength < 2) {
							try {
								Thread.sleep(400);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				} else {
					// An empty queue ends the prompt phase, which allows the resume step below to
					// run.
					service.promptActive = false;
				}
			}

			// Music resumes only when no prompt is being handled and this task paused it.
			// musicPaused is reset first, so the resume happens once.
			if (!service.promptActive && LeiDaService.musicPaused == 1) {
				LeiDaService.musicPaused = 0;
				// start is called only if the player is not already playing, so playback that has
				// been started again in the meantime is not restarted.
				if (!LocalPlayService.player.isPlaying()) {
					LocalPlayService.player.start();
				}
			}
			// Reached only when the whole pass completes without an exception. The catch path
			// removes this callback instead, so polling continues only while passes succeed.
			service.handler.postDelayed(service.checkRunnable, 200);
		} catch (Exception e) {
			// Any exception from any step above arrives here, not only socket errors, and the
			// socket is closed whatever the cause.
			if (service.socket != null) {
				try {
					service.socket.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			// 连接雷达失败
			service.connectionState = 0;
			// 将接收的雷达报警信息通知服务调用者（UI页面）
			Intent broadcastIntent = new Intent();
			// Only isConnection is set, with value 0; a failure broadcast carries no radar type,
			// mute flag or strength.
			broadcastIntent.setAction("zenlance");
			Bundle bundle = new Bundle();
			bundle.putInt("isConnection", service.connectionState);
			broadcastIntent.putExtras(bundle);
			service.sendBroadcast(broadcastIntent);
			// Music this task paused is resumed here as well, because this pass ends without
			// reaching the resume step above.
			if (LeiDaService.musicPaused == 1) {
				LeiDaService.musicPaused = 0;
				if (!LocalPlayService.player.isPlaying()) {
					LocalPlayService.player.start();
				}
			}
			// Cancels any pending checkRunnable post, so polling stops after a failure until
			// checkRunnable is posted again.
			service.handler.removeCallbacks(service.checkRunnable);
		}
	}
}
