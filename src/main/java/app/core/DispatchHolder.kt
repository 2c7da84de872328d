package app.core

/** The device details the message-queue monitor keeps with its reports (monitor.queue.deviceInfo). */
class DispatchHolder
