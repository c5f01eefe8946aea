"""Stand-in for TA-Lib's Python module, which no package registry reachable here serves.

Only the functions that functions.txt lists, called as it writes them: inputs by position,
parameters by keyword. Computed with numpy; each output is a float array as long as the input,
NaN where the window is not full yet.
"""
import numpy
from numpy.lib.stride_tricks import sliding_window_view


def _rolling(real, timeperiod, reduce):
    real = numpy.asarray(real, dtype=float)
    timeperiod = int(timeperiod)
    out = numpy.full(len(real), numpy.nan)
    if 0 < timeperiod <= len(real):
        out[timeperiod - 1:] = reduce(sliding_window_view(real, timeperiod), axis=1)
    return out


def SMA(real, timeperiod=30):
    return _rolling(real, timeperiod, numpy.mean)


def EMA(real, timeperiod=30):
    """Seeded with the simple average of the first window, then smoothed by 2 / (timeperiod + 1)."""
    real = numpy.asarray(real, dtype=float)
    out = SMA(real, timeperiod)
    k = 2.0 / (int(timeperiod) + 1)
    for i in range(int(timeperiod), len(real)):
        out[i] = out[i - 1] + k * (real[i] - out[i - 1])
    return out


def BBANDS(real, timeperiod=5, nbdevup=2, nbdevdn=2):
    """Upper, middle and lower band: the simple average plus or minus the population deviation."""
    middle = SMA(real, timeperiod)
    deviation = _rolling(real, timeperiod, numpy.std)
    return middle + float(nbdevup) * deviation, middle, middle - float(nbdevdn) * deviation


def RSI(real, timeperiod=14):
    """Wilder's smoothing of gains and losses, first given after timeperiod changes."""
    real = numpy.asarray(real, dtype=float)
    timeperiod = int(timeperiod)
    out = numpy.full(len(real), numpy.nan)
    change = numpy.diff(real)
    if timeperiod <= 0 or len(change) < timeperiod:
        return out
    gain, loss = numpy.maximum(change, 0.0), numpy.maximum(-change, 0.0)
    average_gain, average_loss = gain[:timeperiod].mean(), loss[:timeperiod].mean()
    for i in range(timeperiod, len(real)):
        if i > timeperiod:
            average_gain = (average_gain * (timeperiod - 1) + gain[i - 1]) / timeperiod
            average_loss = (average_loss * (timeperiod - 1) + loss[i - 1]) / timeperiod
        total = average_gain + average_loss
        out[i] = 100.0 * average_gain / total if total else 0.0
    return out


def OBV(real, volume):
    """Running volume, added on a rising close, taken off on a falling one."""
    real = numpy.asarray(real, dtype=float)
    volume = numpy.asarray(volume, dtype=float)
    return numpy.cumsum(numpy.concatenate((volume[:1], numpy.sign(numpy.diff(real)) * volume[1:])))
