import numpy
import talib

# The asset CSV as the splitters write it: no header, ';', open to volume in fields 4 to 8.
path = '#PATH'
candles = numpy.loadtxt(path, delimiter=';', usecols=(3, 4, 5, 6, 7), ndmin=2)
open, high, low, close, volume = [numpy.ascontiguousarray(column) for column in candles.T]
output = {}

#FUNCTIONS

numpy.savetxt(path + '.indicators.csv', numpy.column_stack(list(output.values())),
              delimiter=';', header=';'.join(output), comments='')
