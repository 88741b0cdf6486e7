package qd

/** The tip an error binder shows for a failed request. */
class ErrorTip
