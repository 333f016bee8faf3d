#!/usr/bin/env python3
"""Pins the ids of the first commit's R classes: writes <res>/values/public.xml with a
<public> entry for each resource that <res> defines and that an R class of <java> names,
so that aapt gives it the same id that the compiled code inlines. Also sets
@string/group_name to the build's group. Usage: public_ids.py <java> <res> <group>"""
import os, re, sys
from xml.etree import ElementTree

java, res, group = sys.argv[1:4]
table = {}
for top, _, files in os.walk(java):
    if 'R.java' not in files:
        continue
    kind = None
    for line in open(os.path.join(top, 'R.java'), encoding='utf-8'):
        m = re.search(r'static final class (\w+)', line)
        if m:
            kind = m.group(1)
            continue
        m = re.search(r'(?:static final|final static) int (\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;', line)
        if m and kind != 'styleable':
            table.setdefault(kind, {})[m.group(1)] = int(m.group(2), 0)

defined = set()
layout_ids = set()
VALUE_TYPES = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'integer': 'integer',
               'bool': 'bool', 'array': 'array', 'string-array': 'array', 'integer-array': 'array',
               'attr': 'attr', 'plurals': 'plurals', 'drawable': 'drawable'}
for folder in sorted(os.listdir(res)):
    kind = folder.split('-')[0]
    for name in sorted(os.listdir(os.path.join(res, folder))):
        path = os.path.join(res, folder, name)
        if kind == 'values':
            root = ElementTree.parse(path).getroot()
            for el in root.iter():
                t = el.get('type') if el.tag == 'item' else VALUE_TYPES.get(el.tag)
                if t and el.get('name') and ':' not in el.get('name'):
                    defined.add((t, el.get('name')))
                if el.tag == 'string' and el.get('name') == 'group_name':
                    el.text = group
                    ElementTree.ElementTree(root).write(path, encoding='utf-8', xml_declaration=True)
        else:
            defined.add((kind, name.split('.')[0]))
        if path.endswith('.xml'):
            for m in re.finditer(r'@\+id/(\w+)', open(path, encoding='utf-8').read()):
                defined.add(('id', m.group(1)))
                layout_ids.add(m.group(1))

lines = []
for kind, name in sorted(defined):
    rid = table.get(kind, {}).get(name.replace('.', '_'))
    if rid is not None:
        lines.append('    <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, name, rid))
os.makedirs(os.path.join(res, 'values'), exist_ok=True)
# aapt reads public.xml before the layouts, so an id that only a layout creates (@+id) must also
# be declared in values for its public entry to be accepted (declaring it twice is allowed)
with open(os.path.join(res, 'values', 'ids_from_layouts.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s</resources>\n'
              % ''.join('    <item type="id" name="%s"/>\n' % name for name in sorted(layout_ids)))
with open(os.path.join(res, 'values', 'public.xml'), 'w', encoding='utf-8') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s</resources>\n' % ''.join(lines))
print('public.xml: %d of %d resources pinned' % (len(lines), len(defined)))
