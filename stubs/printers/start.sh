#!/bin/sh
# Stand-in for the printers: starts CUPS (when it is not running) with two cups-pdf queues, the
# package's PDF and a second one, PDF2. A printed job lands as a PDF file in $HOME/PDF, and
# `lpstat -W completed -o QUEUE` shows which queue took it. Needs root, cups, cups-bsd and
# printer-driver-cups-pdf.
set -e
if ! lpstat -r 2>/dev/null | grep -q "is running"; then
    cupsd
    for i in $(seq 50); do
        lpstat -r 2>/dev/null | grep -q "is running" && break
        sleep 0.2
    done
fi
for queue in PDF PDF2; do
    lpstat -p "$queue" >/dev/null 2>&1 || lpadmin -p "$queue" -v cups-pdf:/ -P /usr/share/ppd/cups-pdf/CUPS-PDF_opt.ppd -E
done
lpstat -p
